/*
 * Application-scoped CDI wrapper around ModelQueryUtil that builds queries from JSON text or
 * merges extra selectors into an existing query. When debug logging is on, each built query is
 * logged with its JSON and its options. Parse errors raised by the utility as
 * IllegalArgumentException are rethrown as ServiceRuntimeException with HTTP 400 (BAD_REQUEST), so
 * REST callers get a client-error response instead of a server error.
 */
package com.ibm.integratedrepository.webapp.model.query;

import com.ibm.integratedrepository.webapp.exception.ServiceRuntimeException;
import com.ibm.integratedrepository.webapp.util.logger.Logger;
import com.ibm.integratedrepository.webapp.util.messagetext.MessageText;
import com.ibm.integratedrepository.webapp.util.messagetext.MessageTextFactory;

import javax.enterprise.context.ApplicationScoped;
import javax.ws.rs.core.Response;

/**
 * クエリを生成するファクトリークラスです。
 * アプリケーションスコープ（アプリケーションのシングルトン）で動作します。
 *
 */
@ApplicationScoped
public class ModelQueryFactory {
	private static final Logger logger = Logger.getLogger(ModelQueryFactory.class);
	private static final MessageText msgtext = MessageTextFactory.newInstance()
			.createMessageText("messages");

	/**
	 * クエリ文字列を含まないクエリを作成します。
	 * @return 新しく生成されたクエリ
	 */
	public ModelQuery newQuery() {
		// The result carries no conditions but already has the default limit,
		// GlobalConstants.FIND_LIMIT_DEFAULT.
		return ModelQueryUtil.newQuery();
	}

	/**
	 * JSON 形式のクエリ文字列からクエリを作成します。
	 * @param jsonQuery クエリ文字列（JSON 形式）
	 * @return 新しく生成されたクエリ
	 * @throws ServiceRuntimeException jsonQueryが不正な場合
	 */
	public ModelQuery buildQuery(String jsonQuery) throws ServiceRuntimeException {
		try {
			ModelQuery query = ModelQueryUtil.buildQuery(jsonQuery);
			// The guard keeps the query from being serialised to JSON when debug output would be
			// discarded.
			if (logger.isDebugEnabled()) {
				logger.debug(msgtext.getMessageText("IRCF0800D", new Object[] { query.toJsonString(), query.getOptions() }));
			}
			return query;
		} catch (IllegalArgumentException e) {
			// The cause is kept on the ServiceRuntimeException, so the detailed parse message from
			// ModelQueryUtil is not lost.
			throw new ServiceRuntimeException(Response.Status.BAD_REQUEST, msgtext.getMessageText("IRCF0801E"), e);
		}
	}

	/**
	 * 指定されたクエリに、さらにセレクターを付与します。
	 * @param query 元になるクエリ
	 * @param additionalSelector 付与するセレクター
	 * @return 新しく生成されたクエリ
	 */
	public ModelQuery buildQuery(ModelQuery query, SelectorCondition additionalSelector) {
		// No try block here, so any exception from the merge reaches the caller unchanged. When
		// query is non-null, the returned object is that same instance, modified in place.
		ModelQuery updatedQuery = ModelQueryUtil.buildQuery(query, additionalSelector);
		if (logger.isDebugEnabled()) {
			logger.debug(msgtext.getMessageText("IRCF0800D", new Object[] { updatedQuery.toJsonString(), updatedQuery.getOptions() }));
		}
		return updatedQuery;
	}

	/**
	 * 指定された JSON 形式のクエリ文字列と、指定されたクエリをマージしたクエリを作成します。
	 * @param query 元になるクエリ
	 * @param additionalJsonQuery 付与するクエリ文字列（JSON 形式）
	 * @return 新しく生成されたクエリ
	 * @throws ServiceRuntimeException jsonQueryが不正な場合
	 */
	public ModelQuery buildQuery(ModelQuery query, String additionalJsonQuery) throws ServiceRuntimeException {
		try {
			// The text is parsed before anything is merged. A syntax error therefore throws before
			// the passed query gets the new selector, though it is still the instance that gets
			// modified.
			ModelQuery updatedQuery = ModelQueryUtil.buildQuery(query, additionalJsonQuery);
			if (logger.isDebugEnabled()) {
				logger.debug(msgtext.getMessageText("IRCF0800D", new Object[] { updatedQuery.toJsonString(), updatedQuery.getOptions() }));
			}
			return updatedQuery;
		} catch (IllegalArgumentException e) {
			throw new ServiceRuntimeException(Response.Status.BAD_REQUEST, msgtext.getMessageText("IRCF0801E"), e);
		}
	}

}
