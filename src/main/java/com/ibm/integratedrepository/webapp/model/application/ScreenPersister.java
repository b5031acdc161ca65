/*
 * Database persister for Screen models, built on the application model persister base. find
 * narrows every query to the application category and the screen model type, and getType gives the
 * base class the Screen class.
 */
package com.ibm.integratedrepository.webapp.model.application;

import com.ibm.integratedrepository.webapp.database.AbstractApplicationModelDbPersister;
import com.ibm.integratedrepository.webapp.model.ModelCategory;
import com.ibm.integratedrepository.webapp.model.query.ModelQuery;

import java.util.List;

import javax.enterprise.context.ApplicationScoped;

/**
 * {@link Screen} モデルをデータベースで永続化処理を行う{@link AbstractApplicationModelDbPersister}実装クラス
 */
@ApplicationScoped
public class ScreenPersister extends AbstractApplicationModelDbPersister<Screen> {

	@Override
	protected Class<Screen> getType() {
		return Screen.class;
	}

	@Override
	public List<Screen> find(ModelQuery query) {
		// Adds the category and type to the caller's query, so only screen documents match it.
		return super.find(query, ModelCategory.Application.getModelCategory(), ApplicationModelType.Screen.getModelType());
	}

}
