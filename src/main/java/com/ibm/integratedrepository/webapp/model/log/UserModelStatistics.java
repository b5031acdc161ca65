package com.ibm.integratedrepository.webapp.model.log;

/**
 * ユーザ数統計モデルです。
 * ユーザ数統計モデルは、ユーザの権限ごとのユーザ数を記録します。
 *
 */
public class UserModelStatistics extends AbstractModelStatisticsLog {
	/**
	 * Changing this value breaks deserialization of instances serialized with the old class.
	 */
	private static final long serialVersionUID = -571678392966596919L;

	/** ユーザモデルの総数 */
	private long totalNumOfUserModels = 0;

	/** スーパーユーザ数 */
	private long numOfSuperUsers = 0;

	/** アドミニストレータ数 */
	private long numOfAdministrators = 0;

	/** アドバンスドユーザ数 */
	private long numOfAdvancedUsers = 0;

	/** ノーマルユーザ数 */
	private long numOfNormalUsers = 0;

	/** ビューア数 */
	private long numOfViewers = 0;

	/**
	 * コンストラクタです。
	 * モデルタイプは、 {@link LogModelType#UserModelStatistics} に設定されます。
	 */
	public UserModelStatistics() {
		// The type key comes from LogModelType so that the persister's find, which filters on the
		// same key, returns only records built by this constructor.
		modelType = LogModelType.UserModelStatistics.getModelType();
	}

	/**
	 * ユーザモデルの総数を取得します。
	 * @return ユーザモデルの総数
	 */
	public long getTotalNumOfUserModels() {
		return totalNumOfUserModels;
	}

	/**
	 * ユーザモデルの総数を設定します。
	 * @param totalNumOfUserModels ユーザモデルの総数
	 */
	public void setTotalNumOfUserModels(long totalNumOfUserModels) {
		this.totalNumOfUserModels = totalNumOfUserModels;
	}

	/**
	 * スーパーユーザ数を取得します。
	 * @return スーパーユーザ数
	 */
	public long getNumOfSuperUsers() {
		return numOfSuperUsers;
	}

	/**
	 * スーパーユーザ数を設定します。
	 * @param numOfSuperUsers スーパーユーザ数
	 */
	public void setNumOfSuperUsers(long numOfSuperUsers) {
		this.numOfSuperUsers = numOfSuperUsers;
	}

	/**
	 * アドミニストレータ数を取得します。
	 * @return アドミニストレータ数
	 */
	public long getNumOfAdministrators() {
		return numOfAdministrators;
	}

	/**
	 * アドミニストレータ数を設定します。
	 * @param numOfAdministrators アドミニストレータ数
	 */
	public void setNumOfAdministrators(long numOfAdministrators) {
		this.numOfAdministrators = numOfAdministrators;
	}

	/**
	 * アドバンスドユーザ数を取得します。
	 * @return アドバンスドユーザ数
	 */
	public long getNumOfAdvancedUsers() {
		return numOfAdvancedUsers;
	}

	/**
	 * アドバンスドユーザ数を設定します。
	 * @param numOfAdvancedUsers アドバンスドユーザ数
	 */
	public void setNumOfAdvancedUsers(long numOfAdvancedUsers) {
		this.numOfAdvancedUsers = numOfAdvancedUsers;
	}

	/**
	 * ノーマルユーザ数を取得します。
	 * @return ノーマルユーザ数
	 */
	public long getNumOfNormalUsers() {
		return numOfNormalUsers;
	}

	/**
	 * ノーマルユーザ数を設定します。
	 * @param numOfNormalUsers ノーマルユーザ数
	 */
	public void setNumOfNormalUsers(long numOfNormalUsers) {
		this.numOfNormalUsers = numOfNormalUsers;
	}

	/**
	 * ビューア数を取得します。
	 * @return ビューア数
	 */
	public long getNumOfViewers() {
		return numOfViewers;
	}

	/**
	 * ビューア数を設定します。
	 * @param numOfViewers ビューア数
	 */
	public void setNumOfViewers(long numOfViewers) {
		this.numOfViewers = numOfViewers;
	}

}
