package br.com.normerio.revinfonoandroid3.library.operation;

import br.com.normerio.revinfonoandroid3.model.Article;
import br.com.normerio.revinfonoandroid3.model.Folio;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import javax.inject.Inject;

/**
 * Parses every article of a folio that is not parsed yet, the article in focus first and then the
 * others in order. The first article that fails ends the parse with its error.
 */
public class FolioParse extends Operation<FolioParse.Progress> {

    /**
     * The parse's progress type; the parse reports none.
     */
    public static class Progress {
    }

    private static final Executor SAME_THREAD = new Executor() {
        @Override
        public void execute(Runnable runnable) {
            runnable.run();
        }
    };

    @Inject OperationFactory _operationFactory;

    private final Folio _folio;
    private final int _focusIndex;

    FolioParse(Folio folio, int focusIndex) {
        super(false);
        _folio = folio;
        _focusIndex = focusIndex;
        setOwner(folio);
    }

    public String getFolioId() {
        return _folio.getId();
    }

    @Override
    protected void doWork() throws Throwable {
        List<Article> articles = new ArrayList<Article>(_folio.getArticles());
        if (_focusIndex > 0 && _focusIndex < articles.size()) {
            articles.add(0, articles.remove(_focusIndex));
        }
        for (Article article : articles) {
            if (isCancelled()) {
                return;
            }
            if (!article.isParsed()) {
                ArticleParse parse = _operationFactory.createArticleParse(article, _folio.isRightBinding());
                parse.start(SAME_THREAD);
                if (parse.getThrowable() != null) {
                    throw parse.getThrowable();
                }
            }
        }
    }
}
