/*
 * Builds, for one project id, a container holding every cached application model that belongs to
 * that project, plus the operations referenced from that project's screens. Ownership is decided
 * by belongsToProject, which follows reference chains up to an object that names a project
 * directly: usecase to business category, screen to any of its usecases, operation to component,
 * event to any receiver operation. The screens are filtered first, so their screen events and
 * nested field groups can be walked to gather related operations into a shared set. Each call
 * builds a new model cache, and every lookup in the call reads from that one cache.
 */
package com.ibm.integratedrepository.webapp.model.application;

import com.ibm.integratedrepository.webapp.model.AbstractModel;
import com.ibm.integratedrepository.webapp.model.ModelCache;
import com.ibm.integratedrepository.webapp.model.application.screen.AbstractField;
import com.ibm.integratedrepository.webapp.model.application.screen.FieldGroup;
import com.ibm.integratedrepository.webapp.model.application.screen.FieldItem;
import com.ibm.integratedrepository.webapp.service.RequestUser;
import com.ibm.integratedrepository.webapp.util.CastUtil;
import com.ibm.integratedrepository.webapp.util.StringUtil;
import com.ibm.integratedrepository.webapp.util.logger.Logger;
import com.ibm.integratedrepository.webapp.util.messagetext.MessageText;
import com.ibm.integratedrepository.webapp.util.messagetext.MessageTextFactory;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import javax.enterprise.context.ApplicationScoped;
import javax.inject.Inject;

@ApplicationScoped
public class ProjectSubordinatesFinder {
	protected static final MessageText msgtext = MessageTextFactory.newInstance().createMessageText(
			"messages");

	protected final Logger  logger = Logger.getLogger(getClass());

	@Inject private ApplicationModelCacheCreator appModelCacheCreator;
	@Inject private RequestUser requestUser;

	/**
	 * Application Model Cache から Project id を指定してIDが合致する全てのモデルオブジェクトを抽出する。
	 * @param projectId
	 * @return ProjectSubordinatesContainer
	 */
	public ProjectSubordinatesContainer createProjectSubordinatesContainer(String projectId) {
		// A null id fails here at once; an empty id passes, but the project lookup below then
		// throws unless some project's id equals it.
		Objects.requireNonNull(projectId);

		// A HashSet, so an operation reached from several events or fields is added once, as far
		// as Operation's equals and hashCode allow.
		Set<Operation> relatedOperationSet = new HashSet<>();
		ProjectSubordinatesContainer container = new ProjectSubordinatesContainer();
		ModelCache modelCache = appModelCacheCreator.createApplicationModelCache();

		// Takes the first project whose id equals projectId; when none matches, the
		// IllegalArgumentException carries message IRAM0001E localized to the request user's
		// locale.
		Project proj = modelCache.getProjects().stream().filter(p -> projectId.equals(p.get_id()))
				.findFirst().orElseThrow(() -> new IllegalArgumentException(msgtext.getMessageTextSafely("IRAM0001E", new Object[]{projectId}, requestUser.getLocale())));
		container.setProject(proj);
		// Every model list goes through the same filter; CastUtil converts between the typed list
		// and the AbstractModel list the filter takes and returns.
		container.setActors((List<Actor>) CastUtil.automaticCast(filterApplicationModelsByProjectId(CastUtil.automaticCast(modelCache.getActors()), projectId, modelCache)));
		container.setBusinessCategories((List<BusinessCategory>) CastUtil.automaticCast(filterApplicationModelsByProjectId(CastUtil.automaticCast(modelCache.getBusinessCategories()), projectId, modelCache)));
		container.setUsecases((List<Usecase>) CastUtil.automaticCast(filterApplicationModelsByProjectId(CastUtil.automaticCast(modelCache.getUsecases()), projectId, modelCache)));

		// Screens are held in a local because the same filtered list both feeds the
		// related-operation walk and is stored in the container.
		List<Screen> filterdScreens = (List<Screen>) CastUtil.automaticCast(filterApplicationModelsByProjectId(CastUtil.automaticCast(modelCache.getScreens()), projectId, modelCache));
		//遷移先画面、イベント処理内のオペレーションをrelatedOperations に追加する。
		addRelatedOperations(relatedOperationSet, filterdScreens, modelCache);
		container.setScreens(filterdScreens);

		container.setComponents((List<Component>) CastUtil.automaticCast(filterApplicationModelsByProjectId(CastUtil.automaticCast(modelCache.getComponents()), projectId, modelCache)));
		container.setOperations((List<Operation>) CastUtil.automaticCast(filterApplicationModelsByProjectId(CastUtil.automaticCast(modelCache.getOperations()), projectId, modelCache)));
		container.setEvents((List<Event>) CastUtil.automaticCast(filterApplicationModelsByProjectId(CastUtil.automaticCast(modelCache.getEvents()), projectId, modelCache)));

		// relatedOperations is only set when at least one operation was found, so otherwise the
		// container keeps whatever default it has.
		if (relatedOperationSet != null && relatedOperationSet.size() > 0) {
			container.setRelatedOperations(new ArrayList<Operation>(relatedOperationSet));
		}
		return container;
	}

	/**
	 * AbstractModel のListから、projectId に属するモデルを抽出する。projectId が空の場合は全てを返す。
	 * @param models
	 * @param projectId
	 * @param modelCache
	 * @return List of AbstractModel (include 0 element)
	 */
	private static List<AbstractModel> filterApplicationModelsByProjectId(List<AbstractModel> models, String projectId, ModelCache modelCache) {
		// A null or empty input gives a new empty list rather than null.
		if (models == null || models.size() == 0) {
			return new ArrayList<AbstractModel>();
		}
		if (StringUtil.isEmpty(projectId)) {
			// With an empty projectId the caller gets the very list it passed in, not a copy.
			return models;
		}
		// Runs in parallel; belongsToProject only reads the cache, and Collectors.toList keeps the
		// input order.
		return models.parallelStream().filter(m -> belongsToProject(m, projectId, modelCache)).collect(Collectors.toList());
	}

	/**
	 * Decides membership by type, recursing through cache lookups. For example, a usecase with
	 * businessCategoryRefId "bc1" belongs to "p1" when the cached category "bc1" has projectRefId
	 * "p1". A reference the cache cannot resolve becomes null and yields false at the check below.
	 */
	private static boolean belongsToProject(AbstractModel model, String projectId, ModelCache modelCache) {
		Objects.requireNonNull(modelCache);
		if (model == null || StringUtil.isEmpty(projectId)) {
			return false;
		}
		if (model instanceof Project) {
			return projectId.equals(((Project) model).get_id());
		}
		else if (model instanceof Actor) {
			// An actor can list several projects and matches if any of them is projectId.
			return ((Actor) model).getProjectRefIds().contains(projectId);
		}
		else if (model instanceof BusinessCategory) {
			return projectId.equals(((BusinessCategory) model).getProjectRefId());
		}
		else if (model instanceof Usecase) {
			String bizCatRefId = ((Usecase) model).getBusinessCategoryRefId();
			if (StringUtil.isEmpty(bizCatRefId)) {
				return false;
			}
			return belongsToProject(modelCache.getBusinessCategory(bizCatRefId).orElse(null), projectId, modelCache);
		}
		else if (model instanceof Screen) {
			List<String> usecaseRefIds = ((Screen) model).getUsecaseRefIds();
			// A screen belongs if any non-empty usecase reference resolves to a usecase of the
			// project; the loop returns at the first match.
			if (usecaseRefIds != null && usecaseRefIds.size() > 0) {
				boolean b = false;
				for (String usecaseRefId : usecaseRefIds) {
					if (StringUtil.isEmpty(usecaseRefId)) {
						continue;
					}
					b = belongsToProject(modelCache.getUsecase(usecaseRefId).orElse(null), projectId, modelCache);
					if (b == true) {
						return true;
					}
				}
			}
			return false;
		}
		else if (model instanceof Component) {
			return projectId.equals(((Component) model).getProjectRefId());
		}
		else if (model instanceof Operation) {
			String compRefId = ((Operation) model).getComponentRefId();
			if (StringUtil.isEmpty(compRefId)) {
				return false;
			}
			return belongsToProject(modelCache.getComponent(compRefId).orElse(null), projectId, modelCache);
		}
		else if (model instanceof Event) {
			// An event belongs if any of its receiver operations resolves, through that
			// operation's component, to the project.
			List<OperationReference> operRefs = ((Event) model).getEventReceiverOperationRefs();
			boolean b = false;
			for (OperationReference operef : operRefs) {
				String operationRefId = operef.getRefId();
				if (StringUtil.isEmpty(operationRefId)) {
					continue;
				}
				b = belongsToProject(modelCache.getOperation(operationRefId).orElse(null), projectId, modelCache);
				if (b == true) {
					return true;
				}
			}
			return false;
		}
		// Any other model type never belongs to a project.
		return false;
	}

	/**
	 * For each screen, adds the operations referenced by its screen-level events, then walks its
	 * root field group for operations referenced by field events.
	 */
	private void addRelatedOperations(Set<Operation> relatedOperationSet, List<Screen> filteredScreens, ModelCache modelCache) {
		Objects.requireNonNull(relatedOperationSet);
		Objects.requireNonNull(filteredScreens);
		Objects.requireNonNull(modelCache);

		//　画面イベントから参照されるオペレーション
		filteredScreens.forEach(screen -> {
			List<UserInterfaceEvent> screenEvents = screen.getScreenEvents();
			if (screenEvents != null && screenEvents.size() != 0) {
				screenEvents.forEach(uiEvent -> {
					Set<String> sets = getRelatedOperationsWithInUserInterfaceEvent(uiEvent, modelCache);
					// The ids were already checked against the cache in getOperationRefIdSet; each
					// is looked up again here to get the Operation object.
					sets.stream().filter(_id -> modelCache.getOperation(_id).isPresent())
							.map(_id -> modelCache.getOperation(_id).get())
							.forEach(oper -> relatedOperationSet.add(oper));
				});
			}
			//fieldGroup 処理
			traverseFieldGroup(screen.getRootFieldGroup(), relatedOperationSet, modelCache);
		});
	}

	/**
	 * @param fieldGroup テーブルカラムなど
	 */
	private void traverseFieldGroup(FieldGroup fieldGroup, Set<Operation> relatedOperationSet, ModelCache modelCache) {
		Objects.requireNonNull(relatedOperationSet);
		Objects.requireNonNull(modelCache);
		// Recursive depth-first walk; a null group or a group without fields ends that branch.
		if (fieldGroup == null) {
			return;
		}
		List<AbstractField> children = fieldGroup.getFields();
		if (children == null || children.size() == 0) {
			return;
		}
		children.forEach(field -> {
			String fieldType = field.getFieldType();
			// A field with an empty fieldType is skipped, and if it is a FieldGroup its whole
			// subtree is left unvisited; the return inside the lambda moves on to the next field.
			if (StringUtil.isEmpty(fieldType)) {
				return;
			}
			else if (field instanceof FieldGroup) {
				traverseFieldGroup((FieldGroup) field, relatedOperationSet, modelCache);
			}
			else if (field instanceof FieldItem) {
				List<UserInterfaceEvent> fieldEvents = ((FieldItem) field).getFieldEvents();
				if (fieldEvents != null && fieldEvents.size() > 0) {
					fieldEvents.forEach(uiEvent -> {
						Set<String> sets = getRelatedOperationsWithInUserInterfaceEvent(uiEvent, modelCache);
						sets.stream().filter(_id -> modelCache.getOperation(_id).isPresent())
								.map(_id -> modelCache.getOperation(_id).get())
								.forEach(oper -> relatedOperationSet.add(oper));

					});
				}
			}
		});
	}

	/**
	 * Returns the union of the operation ids in the event's receiver, on-error and on-completed
	 * references, each list skipped when null.
	 */
	private Set<String> getRelatedOperationsWithInUserInterfaceEvent(UserInterfaceEvent uiEvent, ModelCache modelCache) {
		Set<String> sets = new HashSet<>();
		Set<String> set;
		if (uiEvent.getEventReceiverOperationRefs() != null) {
			set = getOperationRefIdSet(uiEvent.getEventReceiverOperationRefs(), modelCache);
			sets.addAll(set);
		}
		if (uiEvent.getOnErrorOperationRefs() != null) {
			set= getOperationRefIdSet(uiEvent.getOnErrorOperationRefs(), modelCache);
			sets.addAll(set);
		}
		if (uiEvent.getOnCompletedOperationRefs() != null) {
			set= getOperationRefIdSet(uiEvent.getOnCompletedOperationRefs(), modelCache);
			sets.addAll(set);
		}
		return sets;
	}

	private Set<String> getOperationRefIdSet(List<OperationReference> refs, ModelCache modelCache) {
		Set<String> set = new HashSet<>();

		if (refs != null && refs.size() > 0) {
			refs.forEach(operRef -> {
				String refOperId = operRef.getRefId();
				// References with a null id, or an id the cache does not hold, are dropped.
				if (refOperId != null && modelCache.getOperation(refOperId).isPresent()) {
					set.add(refOperId);
				}
			});
		}
		return set;
	}

}
