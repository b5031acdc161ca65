/*
 * Serves a change feed that reports what changed in the data model database and, when they are
 * separate databases, in the application model and config databases. postConstruct decides once
 * per request instance which extra feeders to read by comparing each database's URL and name with
 * the data model database's. changes() asks each chosen feeder for changes since the sequence the
 * client sent for that database, then merges the results into one object whose sequence map is
 * keyed by database type, so the client gets one sequence per database read.
 */
package com.ibm.integratedrepository.webapp.service.model;

import com.ibm.integratedrepository.webapp.annotation.RequireEitherUserModelTypePermission;
import com.ibm.integratedrepository.webapp.config.WebApplicationConfig;
import com.ibm.integratedrepository.webapp.database.ApplicationModelDbChangeFeeder;
import com.ibm.integratedrepository.webapp.database.ConfigDbChangeFeeder;
import com.ibm.integratedrepository.webapp.database.DataModelDbChangeFeeder;
import com.ibm.integratedrepository.webapp.database.DatabaseChangeInformation;
import com.ibm.integratedrepository.webapp.model.AbstractModel;
import com.ibm.integratedrepository.webapp.model.DeletedModel;
import com.ibm.integratedrepository.webapp.model.ModelCategory;
import com.ibm.integratedrepository.webapp.model.ServerResponse;
import com.ibm.integratedrepository.webapp.model.query.ModelQueryFactory;
import com.ibm.integratedrepository.webapp.model.user.UserModelType;
import com.ibm.integratedrepository.webapp.service.AbstractService;
import com.ibm.integratedrepository.webapp.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.annotation.PostConstruct;
import javax.enterprise.context.RequestScoped;
import javax.inject.Inject;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

@Path("/")
@RequestScoped
public class DbChangeFeedService extends AbstractService
{
	@Inject
	protected WebApplicationConfig webApplicationConfig;
	
	@Inject
	protected DataModelDbChangeFeeder dataModelDbChangeFeeder;
	
	@Inject
	protected ApplicationModelDbChangeFeeder applicationModelDbChangeFeeder;
	
	@Inject
	protected ConfigDbChangeFeeder configDbChangeFeeder;
	
	@Inject
	protected ModelQueryFactory modelQueryFactory;
	
	/**
	 * Both flags stay false until postConstruct runs; a false flag means that database is the data
	 * model database itself, whose changes the data feeder already returns.
	 */
	protected boolean useApplicationModelDbChangeFeeder = false;
	protected boolean useConfigDbChangeFeeder = false;
	
	/**
	 * Use method to perform build-in initialization in CDI context
	 */
	@PostConstruct
	private void postConstruct()
	{
		// Comparison is exact string equality of URL and name, so the data model database URL and
		// name must be non-null.
		useApplicationModelDbChangeFeeder = !isSameDatabaseDataModelDbAndApplicationModelDb(webApplicationConfig);
		useConfigDbChangeFeeder = !isSameDatabaseDataModelDbAndConfigModelDb(webApplicationConfig);
	}

	/**
	 * Get changes from database
	 * 
	 * @param uriInfo
	 * @param filter
	 * @param seqOfDataModelDb
	 * @param seqOfApplicationModelDb
	 * @param seqOfConfigDb
	 * @return
	 */
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/databases/datadb/changes")
	@RequireEitherUserModelTypePermission(values = { UserModelType.SuperUser, UserModelType.Administrator, UserModelType.AdvancedUser, UserModelType.NormalUser, UserModelType.Viewer })
	@GET
	public Response changes(@Context UriInfo uriInfo, @QueryParam("filter") String filter, @QueryParam("data") String seqOfDataModelDb, @QueryParam("application") String seqOfApplicationModelDb, @QueryParam("config") String seqOfConfigDb)
	{
		// Any of the five listed user model types may call this endpoint; the response is created
		// for DatabaseChangeInformation content and filled with the merged result below.
		ServerResponse<DatabaseChangeInformation> serverresp = createServerResponse(DatabaseChangeInformation.class);

		// The data model database is always queried first; a missing or empty data sequence is
		// sent to the feeder as "now", and the same default applies to the other two.
		List<DatabaseChangeInformation> dbChangeInfoList = new ArrayList<DatabaseChangeInformation>();
		
		// Get changes from data model db
		dbChangeInfoList.add(dataModelDbChangeFeeder.changes(StringUtil.isEmpty(seqOfDataModelDb) ? "now" : seqOfDataModelDb));

		// Get changes from application model db
		if (useApplicationModelDbChangeFeeder)
		{
			dbChangeInfoList.add(applicationModelDbChangeFeeder.changes(StringUtil.isEmpty(seqOfApplicationModelDb) ? "now" : seqOfApplicationModelDb));
		}
		
		// Get changes from config model db
		if (useConfigDbChangeFeeder)
		{
			dbChangeInfoList.add(configDbChangeFeeder.changes(StringUtil.isEmpty(seqOfConfigDb) ? "now" : seqOfConfigDb));
		}

		// Results are merged in the order data, application, config, which fixes the order of the
		// changed and deleted lists.
		DatabaseChangeInformation mergedChangeInfo = mergeDatabaseChangeInformation(dbChangeInfoList);
		
		serverresp.setContent(mergedChangeInfo);
		
		return Response.ok().entity(serverresp).build();
	}

	/**
	 * Merge DatabaseChangeInformation
	 * 
	 * @param infoList
	 * @return
	 */
	protected DatabaseChangeInformation mergeDatabaseChangeInformation(List<DatabaseChangeInformation> infoList)
	{
		// A null list throws NullPointerException at once; an empty list yields empty sequences
		// and empty model lists.
		Objects.requireNonNull(infoList);
		DatabaseChangeInformation mergedDatabaseChangeInformation = new DatabaseChangeInformation();

		Map<String, String> sequences = new HashMap<String, String>();
		List<AbstractModel> mergedChangedModels = new ArrayList<AbstractModel>();
		List<DeletedModel> mergedDeletedModels = new ArrayList<DeletedModel>();

		// Entries that are null or have an empty database type are skipped entirely, including
		// their models. For two entries of types D and A with sequences 5 and 9 the map becomes
		// {D=5, A=9}; a repeated type keeps the later sequence, while its models are still
		// appended.
		infoList.stream().filter(info -> info != null).filter(info -> StringUtil.isNotEmpty(info.getDatabaseType())).forEach(info ->
		{
			sequences.put(info.getDatabaseType(), info.getSequence());
			
			// Each entry's changed and deleted lists must be non-null, since addAll throws on
			// null.
			mergedChangedModels.addAll(info.getChangedModels());
			mergedDeletedModels.addAll(info.getDeletedModels());
		});

		mergedDatabaseChangeInformation.setSequences(sequences);
		mergedDatabaseChangeInformation.setChangedModels(mergedChangedModels);
		mergedDatabaseChangeInformation.setDeletedModels(mergedDeletedModels);

		return mergedDatabaseChangeInformation;
	}

	/**
	 * Check same data model db and application model db
	 * 
	 * @param webApplicationConfig
	 * @return
	 */
	private boolean isSameDatabaseDataModelDbAndApplicationModelDb(WebApplicationConfig webApplicationConfig)
	{
		if (webApplicationConfig.getDataModelDbUrl().equals(webApplicationConfig.getApplicationModelDbUrl()) && webApplicationConfig.getDataModelDbName().equals(webApplicationConfig.getApplicationModelDbName()))
		{
			return true;
		}

		return false;
	}

	/**
	 * Check same data model db and config db
	 * 
	 * @param webApplicationConfig
	 * @return
	 */
	private boolean isSameDatabaseDataModelDbAndConfigModelDb(WebApplicationConfig webApplicationConfig)
	{
		if (webApplicationConfig.getDataModelDbUrl().equals(webApplicationConfig.getConfigDbUrl()) && webApplicationConfig.getDataModelDbName().equals(webApplicationConfig.getConfigDbName()))
		{
			return true;
		}

		return false;
	}

	/**
	 * Builds a map with "now" under the data category key, and under the application and config
	 * keys only when their feeders are enabled, so it depends on postConstruct having run.
	 */
	private Map<String, String> createInitialSequences()
	{
		Map<String, String> initialSequences = new HashMap<String, String>();
		initialSequences.put(ModelCategory.Data.getModelCategory(), "now");
		
		if (useApplicationModelDbChangeFeeder)
		{
			initialSequences.put(ModelCategory.Application.getModelCategory(), "now");
		}
		
		if (useConfigDbChangeFeeder)
		{
			initialSequences.put(ModelCategory.Config.getModelCategory(), "now");
		}
		
		return initialSequences;
	}
}
