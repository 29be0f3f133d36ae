package br.com.normerio.revinfonoandroid3;

import android.os.Bundle;
import android.widget.ListView;

import br.com.normerio.revinfonoandroid3.utils.DpsActivity;

/**
 * The launcher: the library's folios.
 */
public class LibraryActivity extends DpsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_library);
        ListView list = (ListView) findViewById(R.id.folio_list);
        list.setEmptyView(findViewById(R.id.library_empty));
    }
}
