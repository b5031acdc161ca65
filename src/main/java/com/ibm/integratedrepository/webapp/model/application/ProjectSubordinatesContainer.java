package com.ibm.integratedrepository.webapp.model.application;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * プロジェクトと、そのプロジェクトに属するアプリケーションモデルを格納するコンテナです。
 * {@link ProjectSubordinatesFinder} が作成し、JSON に変換されて出力されます。
 *
 */
public class ProjectSubordinatesContainer implements Serializable {
	private static final long serialVersionUID = -3230690264420389606L;

	/** プロジェクト */
	private Project project = null;

	/** アクター */
	private List<Actor> actors = new ArrayList<>();

	/** 業務カテゴリ */
	private List<BusinessCategory> businessCategories = new ArrayList<>();

	/** ユースケース */
	private List<Usecase> usecases = new ArrayList<>();

	/** 画面 */
	private List<Screen> screens = new ArrayList<>();

	/** コンポーネント */
	private List<Component> components = new ArrayList<>();

	/** オペレーション */
	private List<Operation> operations = new ArrayList<>();

	/** イベント */
	private List<Event> events = new ArrayList<>();

	/** 画面の遷移先やイベント処理から参照されるオペレーション */
	private List<Operation> relatedOperations = new ArrayList<>();

	/**
	 * プロジェクトを取得します。
	 * @return プロジェクト
	 */
	public Project getProject() {
		// Null until set. createProjectSubordinatesContainer always sets a project before
		// returning, because it throws when none is found.
		return project;
	}

	/**
	 * プロジェクトを設定します。
	 * @param project プロジェクト
	 */
	public void setProject(Project project) {
		this.project = project;
	}

	/**
	 * アクターを取得します。
	 * @return アクターのリスト
	 */
	public List<Actor> getActors() {
		return actors;
	}

	/**
	 * アクターを設定します。
	 * @param actors アクターのリスト
	 */
	public void setActors(List<Actor> actors) {
		// The lists start empty, but every setter stores its argument as given, null included, so
		// a list is non-null only as long as no caller passes null.
		this.actors = actors;
	}

	/**
	 * 業務カテゴリを取得します。
	 * @return 業務カテゴリのリスト
	 */
	public List<BusinessCategory> getBusinessCategories() {
		return businessCategories;
	}

	/**
	 * 業務カテゴリを設定します。
	 * @param businessCategories 業務カテゴリのリスト
	 */
	public void setBusinessCategories(List<BusinessCategory> businessCategories) {
		this.businessCategories = businessCategories;
	}

	/**
	 * ユースケースを取得します。
	 * @return ユースケースのリスト
	 */
	public List<Usecase> getUsecases() {
		return usecases;
	}

	/**
	 * ユースケースを設定します。
	 * @param usecases ユースケースのリスト
	 */
	public void setUsecases(List<Usecase> usecases) {
		this.usecases = usecases;
	}

	/**
	 * 画面を取得します。
	 * @return 画面のリスト
	 */
	public List<Screen> getScreens() {
		return screens;
	}

	/**
	 * 画面を設定します。
	 * @param screens 画面のリスト
	 */
	public void setScreens(List<Screen> screens) {
		this.screens = screens;
	}

	/**
	 * コンポーネントを取得します。
	 * @return コンポーネントのリスト
	 */
	public List<Component> getComponents() {
		return components;
	}

	/**
	 * コンポーネントを設定します。
	 * @param components コンポーネントのリスト
	 */
	public void setComponents(List<Component> components) {
		this.components = components;
	}

	/**
	 * オペレーションを取得します。
	 * @return オペレーションのリスト
	 */
	public List<Operation> getOperations() {
		return operations;
	}

	/**
	 * オペレーションを設定します。
	 * @param operations オペレーションのリスト
	 */
	public void setOperations(List<Operation> operations) {
		this.operations = operations;
	}

	/**
	 * イベントを取得します。
	 * @return イベントのリスト
	 */
	public List<Event> getEvents() {
		return events;
	}

	/**
	 * イベントを設定します。
	 * @param events イベントのリスト
	 */
	public void setEvents(List<Event> events) {
		this.events = events;
	}

	/**
	 * 画面の遷移先やイベント処理から参照されるオペレーションを取得します。
	 * @return 画面の遷移先やイベント処理から参照されるオペレーションのリスト
	 */
	public List<Operation> getRelatedOperations() {
		// Stays an empty list when the finder found no related operations, since the finder calls
		// the setter only for a non-empty set.
		return relatedOperations;
	}

	/**
	 * 画面の遷移先やイベント処理から参照されるオペレーションを設定します。
	 * @param relatedOperations 画面の遷移先やイベント処理から参照されるオペレーションのリスト
	 */
	public void setRelatedOperations(List<Operation> relatedOperations) {
		this.relatedOperations = relatedOperations;
	}

}
