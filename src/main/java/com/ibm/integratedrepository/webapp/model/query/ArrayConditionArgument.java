package com.ibm.integratedrepository.webapp.model.query;

import java.util.ArrayList;
import java.util.List;

/**
 * 配列式の条件の引数（{@link java.util.List}）を格納するクラスです。
 *
 */
public class ArrayConditionArgument extends ConditionArgument<List<SelectorCondition>> {
	private static final long serialVersionUID = 5607853972625171768L;

	/**
	 * コンストラクタです。
	 * {@code null} ではなく要素数が 0 の {@link java.util.List} で初期化されます。
	 */
	public ArrayConditionArgument() {
		// Starting with an empty list lets add and remove work without a null check on a freshly
		// built argument.
		super(new ArrayList<>());
	}

	/**
	 * コンストラクタです。
	 * @param value フィルタの配列
	 */
	public ArrayConditionArgument(List<SelectorCondition> value) {
		super(value);
	}

	/**
	 * セレクターを追加します。
	 * @param selector 追加するセレクター
	 * @return 更新後のクエリ引数（配列）
	 */
	public ArrayConditionArgument add(SelectorCondition selector) {
		// The value may still be null when it was passed to the other constructor, so it is
		// created lazily here.
		if (value == null) {
			value = new ArrayList<>();
		}
		// A null selector is ignored rather than stored, so the list never holds null elements
		// added through this method.
		if (selector != null) {
			value.add(selector);
		}
		return this;
	}

	/**
	 * セレクターを削除します。
	 * 配列内のすべての要素を操作します。
	 * @param fieldName 削除するセレクターのフィールド名
	 * @return 更新後のクエリ引数（配列）
	 */
	public ArrayConditionArgument remove(String fieldName) {
		if (fieldName == null || value == null) {
			return this;
		}
		// Matches are removed first, and only the remaining selectors are then searched, so nested
		// arrays inside a removed selector are not visited.
		value.removeIf(selector -> {
			return fieldName.equals(selector.getFieldName());
		});
		value.forEach(selector -> {
			ConditionArgument<?> argument = selector.getArgument();
			// Recurses only into array arguments; a field inside a single-argument selector such
			// as a not condition stays in place.
			if (argument instanceof ArrayConditionArgument) {
				((ArrayConditionArgument) argument).remove(fieldName);
			}
		});
		return this;
	}

	/**
	 * セレクターをすべて削除します。
	 * @return 更新後のクエリ引数（配列）
	 */
	public ArrayConditionArgument clear() {
		if (value != null) {
			// Clears the list in place, so any other holder of the same list sees it emptied too.
			value.clear();
		}
		return this;
	}

	/**
	 * クエリ引数（配列）の新しいインスタンスを生成します。
	 * @return クエリ引数（配列）
	 */
	public static ArrayConditionArgument newInstance() {
		return new ArrayConditionArgument();
	}

	/**
	 * クエリ引数（配列）の新しいインスタンスを生成します。
	 * @param value フィルタの配列
	 * @return クエリ引数（配列）
	 */
	public static ArrayConditionArgument newInstance(List<SelectorCondition> value) {
		return new ArrayConditionArgument(value);
	}

}
