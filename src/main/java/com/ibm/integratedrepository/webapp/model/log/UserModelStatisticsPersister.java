/*
 * Persists and looks up user-count statistics records through the shared log persister base class.
 * Reads pass the caller's query to the base find together with the log category and the
 * user-statistics model type, so callers only supply their own conditions.
 */
package com.ibm.integratedrepository.webapp.model.log;

import com.ibm.integratedrepository.webapp.database.AbstractLogDbPersister;
import com.ibm.integratedrepository.webapp.model.ModelCategory;
import com.ibm.integratedrepository.webapp.model.query.ModelQuery;

import java.util.List;

import javax.enterprise.context.ApplicationScoped;

/**
 * ユーザ数統計モデルを永続化するクラスです。
 *
 */
@ApplicationScoped
public class UserModelStatisticsPersister extends AbstractLogDbPersister<UserModelStatistics> {

	@Override
	protected Class<UserModelStatistics> getType() {
		return UserModelStatistics.class;
	}

	@Override
	public List<UserModelStatistics> find(ModelQuery query) {
		return super.find(query, ModelCategory.Log.getModelCategory(), LogModelType.UserModelStatistics.getModelType());
	}

}
