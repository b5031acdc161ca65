package com.ibm.integratedrepository.webapp.model.log;

/**
 * Application model statistics log.
 * 
 * Note:
 *   model type : application_model_statistics
 * 
 * @see com.ibm.integratedrepository.webapp.model.log.AbstractModelStatisticsLog
 * 
 */
public class ApplicationModelStatistics extends AbstractModelStatisticsLog {
	private static final long serialVersionUID = -3745373298025674774L;
	
	/**
	 * Identifies the project these counts belong to; null until set.
	 */
	private String projectRefId = null;
	private String projectName = null;
	/**
	 * Each count defaults to 0, so an unset count cannot be told apart from a real zero.
	 */
	private long numOfBusinessCategories = 0;
	private long numOfActors = 0;
	private long numOfComponents = 0;
	private long numOfEvents = 0;
	private long numOfOperations = 0;
	private long numOfScreens = 0;
	private long numOfReports = 0;
	private long numOfUsecases = 0;
	private long numOfUsecaseScenarios = 0;
	private long numOfTestcases = 0;
	private long numOfTestcaseScenarios = 0;
	private long numOfI18nTexts = 0;
	private long numOfSystemInterfaces = 0;

	/**
	 * Constructor 
	 */
	public ApplicationModelStatistics() {
		super();
		// The type string must match the one ApplicationModelStatisticsPersister filters on, or
		// saved entries will not be found.
		this.modelType = LogModelType.ApplicationModelStatistics.getModelType();
	}

	/**
	 * Getter for name of project
	 * 
	 * @return nameOfProject
	 */
	public String getProjectName() {
		return this.projectName;
	}

	/**
	 * Setter for name of project
	 * 
	 * @param nameOfProject
	 */
	public void setProjectName(String nameOfProject) {
		// Stores the value as given, without checks.
		this.projectName = nameOfProject;
	}

	/**
	 * Getter for number of business categories
	 * 
	 * @return numOfBusinessCategories 
	 */
	public long getNumOfBusinessCategories() {
		return this.numOfBusinessCategories;
	}

	/**
	 * Setter for number of business categories
	 * 
	 * @param numOfBusinessCategories 
	 */
	public void setNumOfBusinessCategories(long numOfBusinessCategories) {
		// Counts are stored as given; a negative value is not rejected.
		this.numOfBusinessCategories = numOfBusinessCategories;
	}

	/**
	 * Getter for number of actors
	 * 
	 * @return numOfActors
	 */
	public long getNumOfActors() {
		return this.numOfActors;
	}

	/**
	 * Setter for number of actors
	 * 
	 * @param numOfActors
	 */
	public void setNumOfActors(long numOfActors) {
		this.numOfActors = numOfActors;
	}

	/**
	 * Getter for number of components
	 * 
	 * @return numOfComponents
	 */
	public long getNumOfComponents() {
		return this.numOfComponents;
	}

	/**
	 * Setter for number of components
	 * 
	 * @param numOfComponents
	 */
	public void setNumOfComponents(long numOfComponents) {
		this.numOfComponents = numOfComponents;
	}

	/**
	 * Getter for number of events
	 * 
	 * @return numOfEvents
	 */
	public long getNumOfEvents() {
		return this.numOfEvents;
	}

	/**
	 * Setter for number of events
	 * 
	 * @param numOfEvents
	 */
	public void setNumOfEvents(long numOfEvents) {
		this.numOfEvents = numOfEvents;
	}

	/**
	 * Getter for number of operations
	 * 
	 * @return numOfOperations
	 */
	public long getNumOfOperations() {
		return this.numOfOperations;
	}

	/**
	 * Setter for number of operations
	 * 
	 * @param numOfOperations
	 */
	public void setNumOfOperations(long numOfOperations) {
		this.numOfOperations = numOfOperations;
	}

	/**
	 * Getter for number of screens
	 * 
	 * @return screens
	 */
	public long getNumOfScreens() {
		return this.numOfScreens;
	}

	/**
	 * Setter for number of screens
	 * 
	 * @param numOfScreens
	 */
	public void setNumOfScreens(long numOfScreens) {
		this.numOfScreens = numOfScreens;
	}

	/**
	 * Getter for number of reports
	 * 
	 * @return reports
	 */
	public long getNumOfReports() {
		return this.numOfReports;
	}

	/**
	 * Setter for number of reports
	 * 
	 * @param numOfReports
	 */
	public void setNumOfReports(long numOfReports) {
		this.numOfReports = numOfReports;
	}

	/**
	 * Getter for number for use cases
	 * 
	 * @return use cases
	 */
	public long getNumOfUsecases() {
		return this.numOfUsecases;
	}

	/**
	 * Setter for number for use cases
	 * 
	 * @param numOfUsecases
	 */
	public void setNumOfUsecases(long numOfUsecases) {
		this.numOfUsecases = numOfUsecases;
	}

	/**
	 * Getter for number of use case scenarios
	 * 
	 * @return use case scenarios
	 */
	public long getNumOfUsecaseScenarios() {
		return this.numOfUsecaseScenarios;
	}

	/**
	 * Setter for number of use case scenarios
	 * 
	 * @param numOfUsecaseScenarios
	 */
	public void setNumOfUsecaseScenarios(long numOfUsecaseScenarios) {
		this.numOfUsecaseScenarios = numOfUsecaseScenarios;
	}

	/**
	 * Getter for number of test cases
	 * 
	 * @return testcases
	 */
	public long getNumOfTestcases() {
		return this.numOfTestcases;
	}

	/**
	 * Setter for number of test cases
	 * 
	 * @param numOfTestcases
	 */
	public void setNumOfTestcases(long numOfTestcases) {
		this.numOfTestcases = numOfTestcases;
	}

	/**
	 * getter for number of test case scenarios
	 * 
	 * @return test case scenarios
	 */
	public long getNumOfTestcaseScenarios() {
		return this.numOfTestcaseScenarios;
	}

	/**
	 * Setter for number of test case scenarios
	 * 
	 * @param numOfTestcaseScenarios
	 */
	public void setNumOfTestcaseScenarios(long numOfTestcaseScenarios) {
		this.numOfTestcaseScenarios = numOfTestcaseScenarios;
	}

	/**
	 * Getter for number of translated keys (i18n)
	 * 
	 * @return i18n texts
	 */
	public long getNumOfI18nTexts() {
		return this.numOfI18nTexts;
	}

	/**
	 * Setter for number of translated keys (i18n)
	 * 
	 * @param numOfI18nTexts : number of i18n
	 */
	public void setNumOfI18nTexts(long numOfI18nTexts) {
		// Counts translated keys, not individual translated strings.
		this.numOfI18nTexts = numOfI18nTexts;
	}

	/**
	 * Getter for number of system interfaces
	 * 
	 * @return number system interfaces
	 */
	public long getNumOfSystemInterfaces() {
		return this.numOfSystemInterfaces;
	}

	/**
	 * Setter for number of system interfaces
	 * 
	 * @param numOfSystemInterfaces : number of system interfaces
	 */
	public void setNumOfSystemInterfaces(long numOfSystemInterfaces) {
		this.numOfSystemInterfaces = numOfSystemInterfaces;
	}

	/**
	 * Getter for project ref id
	 * 
	 * @return project ref id
	 */
	public String getProjectRefId() {
		return this.projectRefId;
	}

	/**
	 * Setter for project ref id
	 * 
	 * @param projectRefId : project ref id 
	 */
	public void setProjectRefId(String projectRefId) {
		// No check is made that the id refers to an existing project.
		this.projectRefId = projectRefId;
	}


}
