package com.ibm.integratedrepository.webapp.model.query;

import java.io.Serializable;

/**
 * 条件の引数を格納するクラスです。
 * 引数の値そのものは {@link SelectorConditionSerializer} によって JSON に出力されます。
 *
 * @param <T> 引数の値の型
 */
public class ConditionArgument<T> implements Serializable {
	private static final long serialVersionUID = 6155394830145805272L;

	/** 引数の値 */
	protected T value = null;

	/**
	 * コンストラクタです。
	 * 値は {@code null} で初期化されます。
	 */
	public ConditionArgument() {
		super();
	}

	/**
	 * コンストラクタです。
	 * @param value 引数の値
	 */
	public ConditionArgument(T value) {
		// A null value is accepted and gives the same state as the no-argument constructor.
		this.value = value;
	}

	/**
	 * 引数の値を取得します。
	 * @return 引数の値
	 */
	public T getValue() {
		return value;
	}

	/**
	 * 引数の値を設定します。
	 * @param value 引数の値
	 */
	public void setValue(T value) {
		this.value = value;
	}

	/**
	 * クエリ引数の新しいインスタンスを生成します。
	 * @param <T> 引数の値の型
	 * @param value 引数の値
	 * @return クエリ引数
	 */
	public static <T> ConditionArgument<T> newInstance(T value) {
		// Lets T be inferred from the argument, for example newInstance(20) gives a
		// ConditionArgument<Integer>.
		return new ConditionArgument<T>(value);
	}

}
