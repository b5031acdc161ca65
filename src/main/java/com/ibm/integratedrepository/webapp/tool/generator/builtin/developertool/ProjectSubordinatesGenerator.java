/*
 * Outputs, as JSON, the subordinates of one chosen project, and only for super users.
 * configureParameters builds two inputs: a single-selection list of projects from the persister,
 * with each project's name shown and its id as the value, and a boolean pretty-print flag that
 * defaults to true. processGenerate reads the selected id back under the same parameter name and
 * has the finder build a ProjectSubordinatesContainer for it. It then serializes that container
 * with JsonUtil and marks the output as successful.
 */
package com.ibm.integratedrepository.webapp.tool.generator.builtin.developertool;

import com.ibm.integratedrepository.webapp.exception.GeneratorRuntimeException;
import com.ibm.integratedrepository.webapp.model.KeyValuePair;
import com.ibm.integratedrepository.webapp.model.application.Project;
import com.ibm.integratedrepository.webapp.model.application.ProjectPersister;
import com.ibm.integratedrepository.webapp.model.application.ProjectSubordinatesContainer;
import com.ibm.integratedrepository.webapp.model.application.ProjectSubordinatesFinder;
import com.ibm.integratedrepository.webapp.model.config.AttributeModelType;
import com.ibm.integratedrepository.webapp.model.query.ModelQueryFactory;
import com.ibm.integratedrepository.webapp.model.user.UserModelType;
import com.ibm.integratedrepository.webapp.tool.generator.Generator;
import com.ibm.integratedrepository.webapp.tool.generator.GeneratorOutput;
import com.ibm.integratedrepository.webapp.tool.generator.GeneratorParameter;
import com.ibm.integratedrepository.webapp.tool.generator.builtin.AbstractBuiltInGenerator;
import com.ibm.integratedrepository.webapp.util.JsonUtil;
import com.ibm.integratedrepository.webapp.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.enterprise.context.RequestScoped;
import javax.inject.Inject;

/**
 * This generator outputs the subordinates of the target project as JSON.
 */
@RequestScoped
public class ProjectSubordinatesGenerator extends AbstractBuiltInGenerator {

	/**
	 * These names are shared by configureParameters, which declares the inputs, and
	 * processGenerate, which reads the submitted values.
	 */
	public static final String PARAM_NAME_TARGET_PROJECT = "TARGET_PROJECT";
	public static final String PARAM_NAME_PRETTY_JSON = "PRETTY_JSON";

	@Inject
	protected ProjectSubordinatesFinder projectSubordinatesFinder;

	@Inject
	protected ProjectPersister projectPersister;

	@Inject
	protected ModelQueryFactory queryFactory;

	@Override
	protected GeneratorOutput processGenerate(Map<String, String> parameters) throws GeneratorRuntimeException {
		GeneratorOutput output = createGeneratorOutput();

		// The value is a project id, because the selection candidates carry get_id() as their
		// value.
		String projectId = parameters.get(PARAM_NAME_TARGET_PROJECT);
		if(StringUtil.isEmpty(projectId)) {
			throw new GeneratorRuntimeException("required parameter '" + PARAM_NAME_TARGET_PROJECT + "' is empty.");
		}

		// A missing flag becomes "", which Boolean.parseBoolean treats as false and so gives
		// compact JSON. Only "true", in any case, turns on pretty printing.
		String prettyJson = parameters.getOrDefault(PARAM_NAME_PRETTY_JSON, "");

		ProjectSubordinatesContainer container = this.projectSubordinatesFinder.createProjectSubordinatesContainer(projectId);
		String json = JsonUtil.toJson(container, Boolean.parseBoolean(prettyJson));

		output.setOutput(json);

		// Success is set only after serialization returns, so an exception from the finder or
		// JsonUtil leaves the output unmarked.
		output.setSuccess(true);

		return output;
	}

	@Override
	protected Generator.Category getCategory() {
		return Generator.Category.DeveloperTool;
	}

	@Override
	protected Generator.OutputType getOutputType() {
		return Generator.OutputType.JSON;
	}

	@Override
	protected String getDisplayName() {
		return getBuiltInMessageText().getMessageText(
				"PROJECT_SUBORDINATES.DISPLAY_NAME",
				getRequestUser().getLocale());
	}

	@Override
	protected String getDescription() {
		return getBuiltInMessageText().getMessageText(
				"PROJECT_SUBORDINATES.DESCRIPTION",
				getRequestUser().getLocale());
	}

	@Override
	protected List<GeneratorParameter> configureParameters(List<GeneratorParameter> parameters) {

		GeneratorParameter paramForProjects = createGeneratorParameter();

		// Projects are listed using a fresh query from the factory, each time the parameters are
		// configured.
		List<Project> projects = this.projectPersister.find(this.queryFactory.newQuery());

		List<KeyValuePair> valueCandidates = new ArrayList<>();
		projects.forEach(p -> {
			KeyValuePair kvp = new KeyValuePair();
			// The name is what users see, while the id is what processGenerate receives. The
			// description is carried along with each candidate.
			kvp.setKey(p.getName());
			kvp.setValue(p.get_id());
			kvp.setDescription(p.getDescription());

			valueCandidates.add(kvp);
		});

		paramForProjects.setName(PARAM_NAME_TARGET_PROJECT);
		paramForProjects.setDisplayName(getBuiltInMessageText().getMessageText(
				"PROJECT_SUBORDINATES.PARAM.TARGET_PROJECT.DISPLAY_NAME",
				getRequestUser().getLocale()));
		paramForProjects.setDescription(getBuiltInMessageText().getMessageText(
				"PROJECT_SUBORDINATES.PARAM.TARGET_PROJECT.DESCRIPTION",
				getRequestUser().getLocale()));
		paramForProjects.setType(AttributeModelType.StringSingleSelection);
		paramForProjects.setValueCandidates(valueCandidates);
		// Marked required, which matches the emptiness check in processGenerate.
		paramForProjects.setRequired(true);

		parameters.add(paramForProjects);

		GeneratorParameter paramForPrettyJson = createGeneratorParameter();
		paramForPrettyJson.setName(PARAM_NAME_PRETTY_JSON);
		paramForPrettyJson.setDisplayName(getBuiltInMessageText().getMessageText(
				"PROJECT_SUBORDINATES.PARAM.PRETTY_JSON.DISPLAY_NAME",
				getRequestUser().getLocale()));
		paramForPrettyJson.setDescription(getBuiltInMessageText().getMessageText(
				"PROJECT_SUBORDINATES.PARAM.PRETTY_JSON.DESCRIPTION",
				getRequestUser().getLocale()));
		paramForPrettyJson.setType(AttributeModelType.Boolean);
		// The default is stored as the string "true", the same form parseBoolean reads back.
		paramForPrettyJson.setValue(Boolean.TRUE.toString());

		parameters.add(paramForPrettyJson);

		return parameters;
	}

	@Override
	protected List<UserModelType> getPermittedUserModelTypes() {
		// Only the SuperUser model type is permitted.
		List<UserModelType> userModelTypes = new ArrayList<>();
		userModelTypes.add(UserModelType.SuperUser);
		return userModelTypes;
	}

}
