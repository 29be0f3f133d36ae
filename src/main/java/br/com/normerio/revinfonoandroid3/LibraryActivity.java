package br.com.normerio.revinfonoandroid3;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import br.com.normerio.revinfonoandroid3.debug.log.DpsLog;
import br.com.normerio.revinfonoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revinfonoandroid3.folioview.FolioActivity;
import br.com.normerio.revinfonoandroid3.library.model.LibraryViewModel;
import br.com.normerio.revinfonoandroid3.library.operation.Operation;
import br.com.normerio.revinfonoandroid3.library.operation.OperationFactory;
import br.com.normerio.revinfonoandroid3.model.Folio;
import br.com.normerio.revinfonoandroid3.signal.Signal;
import br.com.normerio.revinfonoandroid3.utils.DpsActivity;
import br.com.normerio.revinfonoandroid3.utils.concurrent.BackgroundExecutor;
import br.com.normerio.revinfonoandroid3.utils.concurrent.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * The launcher: the library's folios, narrowed by the filter field; choosing one opens it. Its
 * menu signs the user out.
 */
public class LibraryActivity extends DpsActivity {

    @Inject LibraryViewModel _libraryViewModel;
    @Inject ThreadUtils _threadUtils;
    @Inject OperationFactory _operationFactory;
    @Inject BackgroundExecutor _executor;

    private final FolioAdapter _adapter = new FolioAdapter();

    private final Signal.Handler<Void> _changedHandler = new Signal.Handler<Void>() {
        @Override
        public void onDispatch(Void args) {
            _threadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    List<Folio> folios = _libraryViewModel.getDisplayableFolios();
                    _adapter.setFolios(folios == null ? new ArrayList<Folio>() : new ArrayList<Folio>(folios));
                }
            });
        }
    };

    public LibraryActivity() {
        MainApplication.getApplication().getApplicationGraph().inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_library);
        ListView list = (ListView) findViewById(R.id.folio_list);
        list.setEmptyView(findViewById(R.id.library_empty));
        list.setAdapter(_adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(LibraryActivity.this, FolioActivity.class)
                        .putExtra("folioId", _adapter.getItem(position).getId()));
            }
        });
        ((EditText) findViewById(R.id.library_filter)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                _libraryViewModel.setFilterConstraint(s.toString());
                _libraryViewModel.updateDisplayableFoliosAsync();
            }
        });

        _libraryViewModel.getChangedSignal().add(_changedHandler);
        // A list built before this screen opened is shown at once; the update then refreshes it.
        _changedHandler.onDispatch(null);
        _libraryViewModel.updateDisplayableFoliosAsync();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_library, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_sign_out) {
            // The library's list is rebuilt when the sign-out ends.
            try {
                _operationFactory.createSignOut().start(_executor);
            } catch (Operation.DoubleStartException e) {
                DpsLog.e(DpsLogCategory.AUTHENTICATION, e);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        _libraryViewModel.getChangedSignal().remove(_changedHandler);
        super.onDestroy();
    }

    /**
     * Each folio's title, and its number below it.
     */
    private class FolioAdapter extends BaseAdapter {

        private List<Folio> _folios = new ArrayList<Folio>();

        void setFolios(List<Folio> folios) {
            _folios = folios;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return _folios.size();
        }

        @Override
        public Folio getItem(int position) {
            return _folios.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView
                    : getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
            Folio folio = getItem(position);
            ((TextView) view.findViewById(android.R.id.text1)).setText(folio.getMagazineTitle());
            ((TextView) view.findViewById(android.R.id.text2)).setText(folio.getFolioNumber());
            return view;
        }
    }
}
