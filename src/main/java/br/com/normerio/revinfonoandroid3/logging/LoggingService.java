/*
 * Collects the details of one client event in a builder and passes them as a single formatted
 * message to DpsLog under the folio-processing category. Each call to createLogBuilder returns a
 * fresh builder, so callers never share values. The setters return the builder for chaining, and
 * send() can be called any number of times, each call passing whatever values are set at that
 * moment. Fields that were never set are passed as null.
 */
package br.com.normerio.revinfonoandroid3.logging;

import br.com.normerio.revinfonoandroid3.debug.log.DpsLog;
import br.com.normerio.revinfonoandroid3.debug.log.DpsLogCategory;

import javax.inject.Inject;
import javax.inject.Singleton;

/** Client events, written to the log. */
@Singleton
public class LoggingService {

    public enum ClientEvent { VIEWER_ARTICLE_ERROR }

    public enum ClientEventErrorType { MISSING_DATA, XML_PARSE }

    public enum ClientEventUnderlyingReason { CANNOT_LOAD_ARTICLE }

    @Inject
    public LoggingService() {
    }

    /**
     * A new builder on each call, with every field unset.
     */
    public LogBuilder createLogBuilder() {
        return new LogBuilder();
    }

    /**
     * Plain mutable holder. It is not synchronized, so one builder should be filled and sent from
     * a single thread.
     */
    public static class LogBuilder {
        private String _issueId;
        private String _articleId;
        private ClientEvent _clientEvent;
        private ClientEventErrorType _errorType;
        private ClientEventUnderlyingReason _underlyingReason;

        public LogBuilder setIssueId(String issueId) {
            _issueId = issueId;
            return this;
        }

        public LogBuilder setArticleId(String articleId) {
            _articleId = articleId;
            return this;
        }

        public LogBuilder setClientEvent(ClientEvent clientEvent) {
            _clientEvent = clientEvent;
            return this;
        }

        public LogBuilder setClientEventErrorType(ClientEventErrorType errorType) {
            _errorType = errorType;
            return this;
        }

        public LogBuilder setClientEventUnderlyingReason(ClientEventUnderlyingReason underlyingReason) {
            _underlyingReason = underlyingReason;
            return this;
        }

        /**
         * The format's five placeholders take the event, error type, reason, issue id and article
         * id in that order, so a new field needs both a placeholder and an argument.
         */
        public void send() {
            DpsLog.e(DpsLogCategory.FOLIO_PROCESSING, "%s: error %s, reason %s, issue %s, article %s",
                    _clientEvent, _errorType, _underlyingReason, _issueId, _articleId);
        }
    }
}
