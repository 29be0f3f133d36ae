/*
 * Builds operations and readies them for use. Parse operations are constructed here, injected from
 * the object graph, then given postConstruct so their work-done signal exists. The sign-out
 * operation is obtained from the graph itself and only gets postConstruct.
 */
package br.com.normerio.revinfonoandroid3.library.operation;

import br.com.normerio.revinfonoandroid3.model.Article;
import br.com.normerio.revinfonoandroid3.model.Folio;

import dagger.ObjectGraph;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Makes operations with their fields injected from the application graph.
 */
@Singleton
public class OperationFactory {

    @Inject ObjectGraph _graph;

    @Inject
    public OperationFactory() {
    }

    public FolioParse createFolioParse(Folio folio, int focusIndex) {
        return prepare(new FolioParse(folio, focusIndex));
    }

    public ArticleParse createArticleParse(Article article, boolean isRightBinding) {
        return prepare(new ArticleParse(article, isRightBinding));
    }

    /**
     * Made by the graph, whose adapter fills its fields.
     */
    public SignOut createSignOut() {
        SignOut operation = _graph.get(SignOut.class);
        operation.postConstruct();
        return operation;
    }

    private <O extends Operation<?>> O prepare(O operation) {
        // Injection must come first, because postConstruct creates the work-done signal through
        // the injected signal factory.
        _graph.inject(operation);
        operation.postConstruct();
        return operation;
    }
}
