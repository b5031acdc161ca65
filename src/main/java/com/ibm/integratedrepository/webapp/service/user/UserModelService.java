/*
 * Serves the repository's user records over JAX-RS under /usermodel/users: existence checks by id
 * or name, filtered listing, create, full update, self-service profile update, and delete. Create
 * and both updates follow the same sequence: a PRE_VALIDATE operation event, then a USER
 * validation event, then a PRE_ operation event, the UserPersister call, and a POST_ operation
 * event. A ModelValidationRuntimeException from the validation event becomes a 400 response
 * carrying its messages. Delete skips PRE_VALIDATE and fires POST_DELETE only on success. Every
 * event goes through the two injected CDI emitters, selected with the User category and the
 * specific event-type qualifier, and every method that returns User objects sets their password to
 * null first.
 */
package com.ibm.integratedrepository.webapp.service.user;

import com.ibm.integratedrepository.webapp.annotation.RequireEitherUserModelTypePermission;
import com.ibm.integratedrepository.webapp.cdi.event.MethodType;
import com.ibm.integratedrepository.webapp.cdi.event.ModelCategoryLiteral;
import com.ibm.integratedrepository.webapp.cdi.event.ModelOperationEvent;
import com.ibm.integratedrepository.webapp.cdi.event.ModelOperationEventLiteral;
import com.ibm.integratedrepository.webapp.cdi.event.ModelOperationEventType;
import com.ibm.integratedrepository.webapp.cdi.event.ModelValidationEvent;
import com.ibm.integratedrepository.webapp.cdi.event.ModelValidationEventLiteral;
import com.ibm.integratedrepository.webapp.cdi.event.ModelValidationEventType;
import com.ibm.integratedrepository.webapp.cdi.event.ModelValidationOperatingType;
import com.ibm.integratedrepository.webapp.exception.ModelValidationRuntimeException;
import com.ibm.integratedrepository.webapp.exception.ServiceRuntimeException;
import com.ibm.integratedrepository.webapp.model.AbstractModel;
import com.ibm.integratedrepository.webapp.model.ModelCategory;
import com.ibm.integratedrepository.webapp.model.ServerResponse;
import com.ibm.integratedrepository.webapp.model.query.ModelQuery;
import com.ibm.integratedrepository.webapp.model.query.ModelQueryFactory;
import com.ibm.integratedrepository.webapp.model.user.User;
import com.ibm.integratedrepository.webapp.model.user.UserModelType;
import com.ibm.integratedrepository.webapp.model.user.UserPersister;
import com.ibm.integratedrepository.webapp.model.user.UserProfileUpdate;
import com.ibm.integratedrepository.webapp.service.AbstractService;
import com.ibm.integratedrepository.webapp.util.CastUtil;
import com.ibm.integratedrepository.webapp.util.ModelNameUtil;
import com.ibm.integratedrepository.webapp.util.SaltUtil;
import com.ibm.integratedrepository.webapp.util.StringUtil;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import javax.enterprise.context.RequestScoped;
import javax.enterprise.event.Event;
import javax.inject.Inject;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.HEAD;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.Status;
import javax.ws.rs.core.UriInfo;

/**
 * REST service for {@link User}
 */

@Path("/")
@RequestScoped
public class UserModelService extends AbstractService {

	/**
	 * Fires the operation lifecycle events (PRE_/POST_ find, validate, create, update, delete);
	 * each fire first narrows the event with select() to the User category and the specific
	 * event-type qualifier.
	 */
	@Inject
	protected Event<ModelOperationEvent> modelOperationEventEmitter;

	/**
	 * Fires the per-model validation event; the write methods treat a
	 * ModelValidationRuntimeException thrown during fire() as a rejection and answer 400 with its
	 * messages.
	 */
	@Inject
	protected Event<ModelValidationEvent> modelValidationEventEmitter;

	/**
	 * Storage for User records: lookups by id or query, findOne, create, update and delete all go
	 * through it.
	 */
	@Inject
	protected UserPersister modelPersister;

	/**
	 * Builds ModelQuery instances: find parses the filter string with it, and updateProfile starts
	 * its name lookup from newQuery().
	 */
	@Inject
	protected ModelQueryFactory modelQueryFactory;

	public UserModelService() {
		super();
	}

	/**
	 * Checks {@link User} existence.
	 * 
	 * @param uriInfo
	 * @param idOrName
	 * @return
	 */
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/usermodel/users/{idOrName}/exists")
	@GET
	public Response exists(@Context UriInfo uriInfo, @PathParam("idOrName") String idOrName,
			@QueryParam("byName") boolean byname) {
		// With byName the path segment is matched against the name selector; otherwise it is taken
		// as the record id. Either way the answer is a 200 carrying true or false.
		if (byname) {
			ModelQuery query = ModelQuery.newInstance();
			query.addSelectorNameEqualTo(idOrName);
			// Only presence matters, so one match is enough; when no user has that name the list
			// comes back empty and the content is false.
			query.getOptions().limit(1);
			List<User> users = modelPersister.find(query);
			ServerResponse<Boolean> serverresp = this.<Boolean> createServerResponse(new Boolean(!users.isEmpty()));
			return Response.ok().entity(serverresp).build();
		} else {
			String _id = idOrName;
			// Lookup by id returns an Optional, so an absent user yields false rather than an
			// error.
			Optional<User> user = modelPersister.find(_id);
			ServerResponse<Boolean> serverresp = this.<Boolean> createServerResponse(new Boolean(user.isPresent()));
			return Response.ok().entity(serverresp).build();
		}
	}

	/**
	 * Checks {@link User} existence.
	 * 
	 * @param uriInfo
	 * @param idOrName
	 * @return
	 */
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/usermodel/users/{idOrName}")
	@HEAD
	public Response head(@Context UriInfo uriInfo, @PathParam("idOrName") String idOrName,
			@QueryParam("byName") boolean byname) {
		// HEAD reuses the GET logic and answers 404 for a missing user. JAX-RS sends no entity body
		// for HEAD, so callers only get the status and headers.
		return createHeadResponse(this.exists(uriInfo, idOrName, byname));
	}

	/**
	 * Find {@link User}s.
	 * 
	 * @param uriInfo
	 * @return
	 */
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/usermodel/users")
	@GET
	public Response find(@Context UriInfo uriInfo, @QueryParam("filter") String filter) {
		// PRE_FIND is fired before the filter is parsed, so its listeners get only the URI and the
		// requesting user, with no model and no results.
		ModelOperationEvent preFindEventData = new ModelOperationEvent(uriInfo, getRequestUser(),
				ModelOperationEventType.PRE_FIND, null, null);
		this.modelOperationEventEmitter
				.select(new Annotation[] { new ModelCategoryLiteral(ModelCategory.User),
						new ModelOperationEventLiteral(ModelOperationEventType.PRE_FIND) })
				.fire(preFindEventData);
		// The raw filter query parameter is handed to the factory unchanged; what an absent filter
		// selects is decided by buildQuery.
		ModelQuery query = modelQueryFactory.buildQuery(filter);

		List<User> users = modelPersister.find(query);

		// POST_FIND listeners receive the found users as the output list while they still hold
		// their stored password values, since the passwords are cleared only afterwards.
		ModelOperationEvent postFindEventData = new ModelOperationEvent(uriInfo, getRequestUser(),
				ModelOperationEventType.POST_FIND, null, CastUtil.automaticCast(users));
		this.modelOperationEventEmitter
				.select(new Annotation[] { new ModelCategoryLiteral(ModelCategory.User),
						new ModelOperationEventLiteral(ModelOperationEventType.POST_FIND) })
				.fire(postFindEventData);
		// Clears each password in place on the returned objects so the stored salted values are
		// not serialized into the JSON response.
		users.stream().forEach(user -> {
			user.setPassword(null);
		});
		ServerResponse<List<User>> serverresp = this.<List<User>> createServerResponse(users);
		return Response.ok().entity(serverresp).build();
	}

	/**
	 * Creates a new {@link User}.
	 * 
	 * @param model
	 * @return
	 */
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/usermodel/users")
	@POST
	@PUT
	@RequireEitherUserModelTypePermission(values = { UserModelType.SuperUser, UserModelType.Administrator } )
	public Response create(@Context UriInfo uriInfo, User model) {
		// Bound to both POST and PUT on the collection path, so either verb creates a user.
		User newmodel;

		// Built up front and typed for User so the validation branch can fill it with error
		// messages and return it without content.
		ServerResponse<User> serverresp = this.<User> createServerResponse(User.class);

		// validate
		ModelOperationEvent preValidateEventData = new ModelOperationEvent(uriInfo, getRequestUser(),
				ModelOperationEventType.PRE_VALIDATE, model, null);
		this.modelOperationEventEmitter
				.select(new Annotation[] { new ModelCategoryLiteral(ModelCategory.User),
						new ModelOperationEventLiteral(ModelOperationEventType.PRE_VALIDATE) })
				.fire(preValidateEventData);
		// Only ModelValidationRuntimeException is caught here; any other exception from a listener
		// or from the persister propagates out of the method.
		try {
			// The validation event is labelled PRE_CREATE with method POST even when the request
			// arrived as PUT, so validators see a single kind of create.
			ModelValidationEvent validateEventData = new ModelValidationEvent(getRequestUser(),
					ModelOperationEventType.PRE_CREATE, MethodType.POST, ModelValidationOperatingType.PER_MODEL, model);
			this.modelValidationEventEmitter
					.select(new Annotation[] { new ModelCategoryLiteral(ModelCategory.User),
							new ModelValidationEventLiteral(ModelValidationEventType.USER) })
					.fire(validateEventData);
		} catch (ModelValidationRuntimeException mve) {
			serverresp.setResponseMessages(mve.getValidationErrorMessages());
			return Response.status(Status.BAD_REQUEST).entity(serverresp).build();
		}

		// Salting happens before PRE_CREATE, so PRE_CREATE listeners and the persister see only
		// the salted value, while PRE_VALIDATE listeners and validators saw the raw one.
		model = generateAndSetPassword(model);

		ModelOperationEvent preCreateEventData = new ModelOperationEvent(uriInfo, getRequestUser(),
				ModelOperationEventType.PRE_CREATE, model, null);
		this.modelOperationEventEmitter
				.select(new Annotation[] { new ModelCategoryLiteral(ModelCategory.User),
						new ModelOperationEventLiteral(ModelOperationEventType.PRE_CREATE) })
				.fire(preCreateEventData);

		// The persister's return value, not the request body, is what the later event and the
		// response use, so fields set during create reach the client.
		newmodel = modelPersister.create(model);

		List<AbstractModel> outputmodels = new ArrayList<AbstractModel>();
		outputmodels.add(newmodel);
		// POST_CREATE carries the created user both as the input model and as the single element
		// of the output list.
		ModelOperationEvent postCreateEventData = new ModelOperationEvent(uriInfo, getRequestUser(),
				ModelOperationEventType.POST_CREATE, newmodel, outputmodels);
		this.modelOperationEventEmitter
				.select(new Annotation[] { new ModelCategoryLiteral(ModelCategory.User),
						new ModelOperationEventLiteral(ModelOperationEventType.POST_CREATE) })
				.fire(postCreateEventData);

		// Cleared after POST_CREATE so listeners still get the salted password, but the client
		// does not receive it.
		newmodel.setPassword(null);
		serverresp.setContent(newmodel);
		// IRCF0600I takes the localized user-model label and the new user's name; the label uses
		// the requesting user's locale while the message text uses the HTTP request locale.
		serverresp.addInfoResponseMessage(
				msgtext.getMessageTextSafely("IRCF0600I",
						new Object[] {
								ModelNameUtil.getDisplayLabelOfUserModel(this.getRequestUser().getLocale()),
								newmodel.getName() },
						this.getRequest().getLocale()),
				null);
		return Response.ok().entity(serverresp).build();
	}

	/**
	 * Updates the selected {@link User}.
	 * 
	 * @param model
	 * @return
	 */
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/usermodel/users/{id}")
	@RequireEitherUserModelTypePermission(values = { UserModelType.SuperUser, UserModelType.Administrator } )
	@PUT
	public Response update(@Context UriInfo uriInfo, User model) {
		User updatedmodel;

		// As in create, built first so a validation failure can be returned with its messages and
		// no content.
		ServerResponse<User> serverresp = this.<User> createServerResponse(User.class);

		// validate
		ModelOperationEvent preValidateEventData = new ModelOperationEvent(uriInfo, getRequestUser(),
				ModelOperationEventType.PRE_VALIDATE, model, null);
		modelOperationEventEmitter
				.select(new Annotation[] { new ModelCategoryLiteral(ModelCategory.User),
						new ModelOperationEventLiteral(ModelOperationEventType.PRE_VALIDATE) })
				.fire(preValidateEventData);
		// Validation runs as PRE_UPDATE with PUT; a rejection returns 400 before PRE_UPDATE
		// listeners or the persister are reached.
		try {
			ModelValidationEvent validateEventData = new ModelValidationEvent(getRequestUser(),
					ModelOperationEventType.PRE_UPDATE, MethodType.PUT, ModelValidationOperatingType.PER_MODEL, model);
			modelValidationEventEmitter
					.select(new Annotation[] { new ModelCategoryLiteral(ModelCategory.User),
							new ModelValidationEventLiteral(ModelValidationEventType.USER) })
					.fire(validateEventData);
		} catch (ModelValidationRuntimeException mve) {
			serverresp.setResponseMessages(mve.getValidationErrorMessages());
			return Response.status(Status.BAD_REQUEST).entity(serverresp).build();
		}

		// Unlike create, PRE_UPDATE is fired before the password is salted, so these listeners see
		// the password exactly as the client sent it.
		ModelOperationEvent preUpdateEventData = new ModelOperationEvent(uriInfo, getRequestUser(),
				ModelOperationEventType.PRE_UPDATE, model, null);
		modelOperationEventEmitter
				.select(new Annotation[] { new ModelCategoryLiteral(ModelCategory.User),
						new ModelOperationEventLiteral(ModelOperationEventType.PRE_UPDATE) })
				.fire(preUpdateEventData);

		// The body's password is salted with the body's name before it goes to the persister, so
		// the value handed on depends on both fields of the request.
		model = generateAndSetPassword(model);

		// As in create, the returned object drives the POST_UPDATE event and the response.
		updatedmodel = modelPersister.update(model);

		List<AbstractModel> outputmodels = new ArrayList<>();
		outputmodels.add(updatedmodel);
		ModelOperationEvent postUpdateEventData = new ModelOperationEvent(uriInfo, getRequestUser(),
				ModelOperationEventType.POST_UPDATE, updatedmodel, outputmodels);
		modelOperationEventEmitter
				.select(new Annotation[] { new ModelCategoryLiteral(ModelCategory.User),
						new ModelOperationEventLiteral(ModelOperationEventType.POST_UPDATE) })
				.fire(postUpdateEventData);

		// Cleared after POST_UPDATE, so listeners see the salted value and the client gets none.
		updatedmodel.setPassword(null);
		serverresp.setContent(updatedmodel);
		// IRCF0602I is the update confirmation, shared with updateProfile, built with the same two
		// locales as in create.
		serverresp.addInfoResponseMessage(
				msgtext.getMessageTextSafely("IRCF0602I",
						new Object[] {
								ModelNameUtil.getDisplayLabelOfUserModel(this.getRequestUser().getLocale()),
								updatedmodel.getName() },
						this.getRequest().getLocale()),
				null);
		return Response.ok().entity(serverresp).build();
	}

	/**
	 * Updates specified metadata of the selected {@link User}.
	 * 
	 * @param model
	 * @return
	 */
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/usermodel/users/profile/{name}")
	@RequireEitherUserModelTypePermission(values = { UserModelType.SuperUser, UserModelType.Administrator } )
	@PUT
	public Response updateProfile(@Context UriInfo uriInfo, @PathParam("name") String name,
			UserProfileUpdate profUpdate) {
		User updatedmodel;

		ServerResponse<User> serverresp = this.<User> createServerResponse(User.class);
		// The requesting user's locale is used for each error message thrown below.
		Locale locale = this.getRequestUser().getLocale();

		// Rejected with 400 when the path name is empty, the body is missing, or alias,
		// description and email are all null; a body setting only the email passes, an empty body
		// fails.
		if (StringUtil.isEmpty(name) || profUpdate == null || (profUpdate.getAliasName() == null
				&& profUpdate.getDescription() == null && profUpdate.getEmail() == null)) {
			// This error is thrown as a ServiceRuntimeException rather than returned as a
			// ServerResponse, unlike validation failures further down.
			throw new ServiceRuntimeException(Response.Status.BAD_REQUEST,
					msgtext.getMessageTextSafely("IRUM0004E", locale));
		} else if (!name.equals(this.getRequestUser().getName())) {
			// Only the user named in the path may edit that profile: a path name different from
			// the requesting user's name gives 403.
			throw new ServiceRuntimeException(Response.Status.FORBIDDEN, msgtext.getMessageTextSafely("IRUM0005E",
					new Object[] { name, this.getRequestUser().getName() }, locale));
		}

		// The stored record is loaded by name so that every field not in the update, including the
		// already salted password, keeps its stored value.
		Optional<User> myselfopt = modelPersister
				.findOne(modelQueryFactory.newQuery().addSelectorNameEqualTo(name));
		// A caller whose own record cannot be found gets 403 with IRUM0009E, not 404.
		User model = myselfopt.orElseThrow(() -> new ServiceRuntimeException(Response.Status.FORBIDDEN,
				msgtext.getMessageTextSafely("IRUM0009E", new Object[] { name }, locale)));

		// Each field is copied only when non-null, so omitted fields keep their stored values; an
		// empty string is not null and does overwrite.
		if (profUpdate.getAliasName() != null) {
			model.setAliasName(profUpdate.getAliasName());
		}

		if (profUpdate.getDescription() != null) {
			model.setDescription(profUpdate.getDescription());
		}

		if (profUpdate.getEmail() != null) {
			model.setEmail(profUpdate.getEmail());
		}

		// validate
		ModelOperationEvent preValidateEventData = new ModelOperationEvent(uriInfo, getRequestUser(),
				ModelOperationEventType.PRE_VALIDATE, model, null);
		// From here the flow matches update: PRE_VALIDATE, the USER validation event, PRE_UPDATE,
		// persist, POST_UPDATE.
		modelOperationEventEmitter
				.select(new Annotation[] { new ModelCategoryLiteral(ModelCategory.User),
						new ModelOperationEventLiteral(ModelOperationEventType.PRE_VALIDATE) })
				.fire(preValidateEventData);
		try {
			ModelValidationEvent validateEventData = new ModelValidationEvent(getRequestUser(),
					ModelOperationEventType.PRE_UPDATE, MethodType.PUT, ModelValidationOperatingType.PER_MODEL, model);
			modelValidationEventEmitter
					.select(new Annotation[] { new ModelCategoryLiteral(ModelCategory.User),
							new ModelValidationEventLiteral(ModelValidationEventType.USER) })
					.fire(validateEventData);
		} catch (ModelValidationRuntimeException mve) {
			serverresp.setResponseMessages(mve.getValidationErrorMessages());
			return Response.status(Status.BAD_REQUEST).entity(serverresp).build();
		}

		ModelOperationEvent preUpdateEventData = new ModelOperationEvent(uriInfo, getRequestUser(),
				ModelOperationEventType.PRE_UPDATE, model, null);
		modelOperationEventEmitter
				.select(new Annotation[] { new ModelCategoryLiteral(ModelCategory.User),
						new ModelOperationEventLiteral(ModelOperationEventType.PRE_UPDATE) })
				.fire(preUpdateEventData);

		// No call to generateAndSetPassword here: the password loaded from storage is already
		// salted and is passed on unchanged.
		updatedmodel = modelPersister.update(model);

		List<AbstractModel> outputmodels = new ArrayList<>();
		outputmodels.add(updatedmodel);
		ModelOperationEvent postUpdateEventData = new ModelOperationEvent(uriInfo, getRequestUser(),
				ModelOperationEventType.POST_UPDATE, updatedmodel, outputmodels);
		modelOperationEventEmitter
				.select(new Annotation[] { new ModelCategoryLiteral(ModelCategory.User),
						new ModelOperationEventLiteral(ModelOperationEventType.POST_UPDATE) })
				.fire(postUpdateEventData);

		// Cleared after POST_UPDATE and before the response is serialized.
		updatedmodel.setPassword(null);
		serverresp.setContent(updatedmodel);
		serverresp.addInfoResponseMessage(
				msgtext.getMessageTextSafely("IRCF0602I",
						new Object[] {
								ModelNameUtil.getDisplayLabelOfUserModel(this.getRequestUser().getLocale()),
								updatedmodel.getName() },
						this.getRequest().getLocale()),
				null);
		return Response.ok().entity(serverresp).build();
	}

	/**
	 * Deletes the selected {@link User}.
	 * 
	 * @return
	 */
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/usermodel/users/{id}")
	@RequireEitherUserModelTypePermission(values = { UserModelType.SuperUser, UserModelType.Administrator } )
	@DELETE
	public Response delete(@Context UriInfo uriInfo, @PathParam("id") String _id, @QueryParam("rev") String _rev) {
		boolean result;
		User model;

		// Both id and revision are required; either being null or empty gives a 400 thrown as
		// ServiceRuntimeException.
		if (StringUtil.isEmpty(_id) || StringUtil.isEmpty(_rev)) {
			throw new ServiceRuntimeException(Response.Status.BAD_REQUEST,
					msgtext.getMessageTextSafely("IRCF0608E", this.getRequestUser().getLocale()));
		}

		// Content is Boolean: true after a successful delete, false for a missing user or a failed
		// delete.
		ServerResponse<Boolean> serverresp = this.<Boolean> createServerResponse(Boolean.class);

		// An unknown id gives 400 with content false and IRCF0606E, without any event being fired.
		Optional<User> optModel = modelPersister.find(_id);
		if (!optModel.isPresent()) {
			serverresp.setContent(false);
			serverresp.addErrorResponseMessage(
					msgtext.getMessageTextSafely("IRCF0606E",
							new Object[] { ModelNameUtil
									.getDisplayLabelOfUserModel(this.getRequestUser().getLocale()) },
							this.getRequestUser().getLocale()),
					null);
			return Response.status(Status.BAD_REQUEST).entity(serverresp).build();
		}
		model = optModel.get();

		// Delete fires no PRE_VALIDATE operation event; it goes straight to the USER validation
		// event as PRE_DELETE with DELETE.
		try {
			ModelValidationEvent validateEventData = new ModelValidationEvent(getRequestUser(),
					ModelOperationEventType.PRE_DELETE, MethodType.DELETE, ModelValidationOperatingType.PER_MODEL,
					model);
			modelValidationEventEmitter
					.select(new Annotation[] { new ModelCategoryLiteral(ModelCategory.User),
							new ModelValidationEventLiteral(ModelValidationEventType.USER) })
					.fire(validateEventData);
		} catch (ModelValidationRuntimeException mve) {
			serverresp.setResponseMessages(mve.getValidationErrorMessages());
			return Response.status(Status.BAD_REQUEST).entity(serverresp).build();
		}

		ModelOperationEvent preDeleteEventData = new ModelOperationEvent(uriInfo, getRequestUser(),
				ModelOperationEventType.PRE_DELETE, model, null);
		this.modelOperationEventEmitter
				.select(new Annotation[] { new ModelCategoryLiteral(ModelCategory.User),
						new ModelOperationEventLiteral(ModelOperationEventType.PRE_DELETE) })
				.fire(preDeleteEventData);

		// The loaded record's revision is replaced by the caller's rev, so the delete is issued
		// against the revision the client supplied rather than the one just read.
		model.set_rev(_rev);
		result = modelPersister.delete(model);

		// POST_DELETE fires only when the persister reports success, and its output list is null.
		if (result) {
			ModelOperationEvent postDeleteEventData = new ModelOperationEvent(uriInfo, getRequestUser(),
					ModelOperationEventType.POST_DELETE, model, null);
			this.modelOperationEventEmitter
					.select(new Annotation[] { new ModelCategoryLiteral(ModelCategory.User),
							new ModelOperationEventLiteral(ModelOperationEventType.POST_DELETE) })
					.fire(postDeleteEventData);

		}
		// The persister's result becomes the content in both outcomes.
		serverresp.setContent(result);
		if (result) {
			serverresp.addInfoResponseMessage(
					this.msgtext.getMessageTextSafely("IRCF0604I",
							new Object[] {
									ModelNameUtil.getDisplayLabelOfUserModel(this.getRequestUser().getLocale()),
									model.getName() },
							this.getRequestUser().getLocale()),
					null);
			return Response.ok().entity(serverresp).build();
		} else {
			serverresp.addErrorResponseMessage(
					this.msgtext.getMessageTextSafely("IRCF0605E",
							new Object[] {
									ModelNameUtil.getDisplayLabelOfUserModel(this.getRequestUser().getLocale()),
									model.getName() },
							this.getRequestUser().getLocale()),
					null);
			// A false result from the persister is reported as 500 with IRCF0605E, distinct from
			// the 400 given for a missing user.
			return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(serverresp).build();
		}
	}

	/**
	 * Get a password from a given model and it will return a model which has
	 * a salted password. This method is internal and not exposed as a REST
	 * resource.
	 * 
	 * @param model
	 *            of {@code User} object
	 * @return an updated model of {@code User} object
	 */
	protected User generateAndSetPassword(User model) {
		// Works in place: the given model is changed and the same instance is returned.
		String rawPassword = model.getPassword();
		// The user's name is passed as the second input to SaltUtil, so the result depends on both
		// the password and the name set on the model at this point.
		String saltedPassword = SaltUtil.getSaltedPassword(rawPassword, model.getName());
		model.setPassword(saltedPassword);
		return model;
	}
}
