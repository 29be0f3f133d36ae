/*
 * Parses an article's manifest as an Operation. doWork opens "Folio.xml" in the article's root
 * folder and reads it into an ArticleDescriptor, passing along the binding flag given at
 * construction. It then applies the result to the article with the operation's key. A missing
 * manifest or an XML read error is reported to the logging service and the debug log and then
 * rethrown, so the operation still fails.
 */
package br.com.normerio.revinfonoandroid3.library.operation;

import br.com.normerio.revinfonoandroid3.debug.log.DpsLog;
import br.com.normerio.revinfonoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revinfonoandroid3.foliomodel.parser.FolioReaderException;
import br.com.normerio.revinfonoandroid3.foliomodel.parser.FolioXmlReader;
import br.com.normerio.revinfonoandroid3.logging.LoggingService;
import br.com.normerio.revinfonoandroid3.model.Article;
import br.com.normerio.revinfonoandroid3.model.vo.ArticleDescriptor;
import br.com.normerio.revinfonoandroid3.persistence.PersistenceManager;
import br.com.normerio.revinfonoandroid3.utils.FileUtils;
import br.com.normerio.revinfonoandroid3.utils.factories.StreamFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URISyntaxException;

import javax.inject.Inject;

public class ArticleParse extends Operation<Void> {

	@Inject FolioXmlReader _folioXmlReader;
	@Inject StreamFactory _streamFactory;
	@Inject FileUtils _fileUtils;
	@Inject PersistenceManager _persistenceManager;
	@Inject LoggingService _loggingService;

	/**
	 * Forwarded unchanged to readArticleFolioXml on each run.
	 */
	boolean _isRightBinding = false;

	private Article _article;

	public ArticleParse(Article article, boolean isRightBinding) {
		super(true);

		_article = article;
		_isRightBinding = isRightBinding;

		setOwner(article);
	}

	@Override
	public void doWork() throws FileNotFoundException, URISyntaxException,
			FolioReaderException, Throwable {
		InputStream inputStream = null;
		File root = null;

		try {
			root = _article.getRoot();

			// The manifest path is the root's absolute path plus the separator and "Folio.xml",
			// for example "/data/a1/Folio.xml" for a root of "/data/a1".
			final File articleXml = _fileUtils.createFile(root.getAbsolutePath() + File.separatorChar + "Folio.xml");

			inputStream = _streamFactory.createFileInputStream(articleXml);
			final ArticleDescriptor descriptor = _folioXmlReader.readArticleFolioXml(inputStream, root, _isRightBinding);

			_article.updateWith(_key, descriptor);
		} catch (FileNotFoundException e) {
			_loggingService.createLogBuilder()
			.setIssueId(_article.getFolio().getId())
			.setClientEvent(LoggingService.ClientEvent.VIEWER_ARTICLE_ERROR)
			.setClientEventErrorType(LoggingService.ClientEventErrorType.MISSING_DATA)
			.setArticleId(_article.getId())
			.setClientEventUnderlyingReason(LoggingService.ClientEventUnderlyingReason.CANNOT_LOAD_ARTICLE)
			.send();

			DpsLog.e(DpsLogCategory.FOLIO_PROCESSING, e, "Article manifest was not found %s", root);

			throw e;
		} catch (FolioReaderException e) {
			_loggingService.createLogBuilder()
			.setIssueId(_article.getFolio().getId())
			.setClientEvent(LoggingService.ClientEvent.VIEWER_ARTICLE_ERROR)
			.setClientEventErrorType(LoggingService.ClientEventErrorType.XML_PARSE)
			.setArticleId(_article.getId())
			.setClientEventUnderlyingReason(LoggingService.ClientEventUnderlyingReason.CANNOT_LOAD_ARTICLE)
			.send();

			DpsLog.e(DpsLogCategory.FOLIO_PROCESSING, e, "Exception thrown while reading folio.");

			throw e;
		} finally {
			// The stream is closed on success and failure alike; it is null only if the failure
			// came before it was opened.
			if (inputStream != null) {
				inputStream.close();
			}
		}
	}
}
