package com.ibm.integratedrepository.webapp.model.query;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.ibm.integratedrepository.webapp.model.ModelCategory;
import com.ibm.integratedrepository.webapp.model.query.SelectorCondition.Operator;
import com.ibm.integratedrepository.webapp.util.JsonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * クエリを表す構造をもつクラスです。
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true, value = { "options" })
public class ModelQuery implements Serializable {
	private static final long serialVersionUID = -8401335507577126148L;

	/**
	 * クエリ文字列を送信する際のオプションを格納するコンテナです。
	 *
	 */
	public class Options implements Serializable {
		private static final long serialVersionUID = -4779201961836254151L;

		/** クエリの最大件数 */
		private Integer limit = null;

		/** 取り出しを開始するクエリ結果の濃度 */
		private Integer skip = null;

		/** クエリ結果のソートの設定 */
		private List<SortIndex> sort = new ArrayList<>();

		/** クエリの結果フィールド */
		private List<String> fields = new ArrayList<>();

		/** 読み取り定足数 */
		private Integer readQuorum = null;

		/**
		 * 最大件数を設定します。
		 * @param limit 最大件数
		 * @return 更新された Options
		 * @see ModelQuery#options 最大件数
		 */
		public Options limit(Integer limit) {
			this.limit = limit;
			return this;
		}

		/**
		 * 取り出しを開始するクエリ結果の濃度を設定します。
		 * @param skip スキップ数
		 * @return 更新された Options
		 * @see ModelQuery#options 取り出しを開始するクエリ結果の濃度
		 */
		public Options skip(Integer skip) {
			this.skip = skip;
			return this;
		}

		/**
		 * クエリ結果のソートの設定を追加します。
		 * @param name ソート対象のフィールド名
		 * @param order ソート順序（昇順または降順）
		 * @return 更新された Options
		 * @see ModelQuery#options クエリ結果のソートの設定
		 */
		public Options sort(String name, Order order) {
			// Entries are appended in call order, and that order decides sort precedence.
			sort.add(new SortIndex(name, order));
			return this;
		}

		/**
		 * クエリの結果フィールドを追加します。
		 * @param field 追加するフィールド名
		 * @return 更新された Options
		 * @see ModelQuery#options クエリの結果フィールド
		 */
		public Options fields(String field) {
			fields.add(field);
			return this;
		}

		/**
		 * 読み取り定足数を設定します。
		 * @param readQuorum 読み取り定足数
		 * @return 更新された Options
		 * @see ModelQuery#options 読み取り定足数（デフォルトは {@code null}）
		 */
		public Options readQuorum(Integer readQuorum) {
			this.readQuorum = readQuorum;
			return this;
		}

		/**
		 * 最大件数を取得します。
		 * @return 最大件数
		 * @see ModelQuery#options 最大件数
		 */
		public Integer getLimit() {
			return limit;
		}

		/**
		 * 取り出しを開始するクエリ結果の濃度を取得します。
		 * @return スキップ数
		 * @see ModelQuery#options 取り出しを開始するクエリ結果の濃度
		 */
		public Integer getSkip() {
			return skip;
		}

		/**
		 * クエリ結果のソートの設定を取得します。
		 * ここで参照されるリストを更新すると、クエリ実行時のソート設定は更新されます。
		 * @return クエリ結果のソートの設定
		 * @see ModelQuery#options クエリ結果のソートの設定。
		 * 例：[{"fieldName1":"asc"},{"fieldName2":"desc"}]。
		 */
		public List<SortIndex> getSort() {
			// The live list is returned, so the merge in ModelQueryUtil appends to it directly.
			return sort;
		}

		/**
		 * クエリの結果フィールドを取得します。
		 * ここで参照されるリストを更新すると、クエリ実行時の結果フィールドは更新されます。
		 * @return クエリの結果フィールド
		 * @see ModelQuery#options クエリの結果フィールド。フィールド名を配列で指定する
		 */
		public List<String> getFields() {
			return fields;
		}

		/**
		 * 読み取り定足数を取得します。
		 * @return 読み取り定足数
		 * @see ModelQuery#options 読み取り定足数（デフォルトは {@code null}）
		 */
		public Integer getReadQuorum() {
			return readQuorum;
		}

		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append("{");
			sb.append("limit=").append(limit);
			sb.append(", skip=").append(skip);
			sb.append(", sort=").append(sort);
			sb.append(", fields=").append(fields);
			sb.append(", readQuorum=").append(readQuorum);
			sb.append("}");
			return sb.toString();
		}

	}

	/**
	 * ソートの設定を表すクラスです。
	 *
	 */
	public class SortIndex {
		/** ソート対象のフィールド名 */
		private String name;

		/** ソート順序（昇順：{@link Order#asc}または降順：{@link Order#desc}） */
		private Order order;

		/**
		 * コンストラクタです。
		 * @param name ソート対象のフィールド名
		 * @param order ソート順序（昇順：{@link Order#asc}または降順：{@link Order#desc}）
		 */
		public SortIndex(String name, Order order) {
			this.name = name;
			this.order = order;
		}

		/**
		 * ソート対象のフィールド名を取得します。
		 * @return ソート対象のフィールド名
		 */
		public String getName() {
			return name;
		}

		/**
		 * ソート順序（昇順：{@link Order#asc}または降順：{@link Order#desc}）を取得します。
		 * @return ソート順序
		 */
		public Order getOrder() {
			return order;
		}

		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append("{");
			sb.append(name).append("=").append(order);
			sb.append("}");
			return sb.toString();
		}

	}

	/**
	 * ソート順序を表す列挙型です。
	 *
	 */
	public enum Order {
		/** 昇順 */
		asc,

		/** 降順 */
		desc
	}

	/** セレクター本体 */
	private SelectorCondition selector = SelectorCondition.newInstance(ArrayConditionArgument.newInstance());

	/** クエリの実行オプション */
	@JsonIgnoreProperties(ignoreUnknown = true)
	private Options options = new Options();

	/**
	 * セレクターを取得します。
	 * @return セレクター
	 * @see #addSelector(SelectorCondition)
	 */
	public SelectorCondition getSelector() {
		return selector;
	}

	/**
	 * セレクターを設定します。
	 * @param selector セレクター
	 */
	public void setSelector(SelectorCondition selector) {
		this.selector = selector;
	}

	/**
	 * セレクターを追加します。
	 * 現在のセレクターが演算子を持たない配列のセレクターの場合は、その配列に追加します。
	 * それ以外の場合は、現在のセレクターと追加するセレクターを要素とする配列のセレクターに置き換えます。
	 * @param selector 追加するセレクター
	 * @return 更新された ModelQuery
	 * @see #getSelector()
	 */
	public ModelQuery addSelector(SelectorCondition selector) {
		// A null selector set by setSelector is replaced with the empty array form before
		// appending.
		if (getSelector() == null) {
			setSelector(SelectorCondition.newInstance(ArrayConditionArgument.newInstance()));
		}
		Operator operator = getSelector().getOperator();
		ConditionArgument<?> argument = getSelector().getArgument();
		// Only an operator-less array is an implicit list of conditions that can be extended; an
		// and, or, nor or not selector would change meaning if a child were added, so it is
		// wrapped instead.
		if (operator == null && argument instanceof ArrayConditionArgument) {
			((ArrayConditionArgument) argument).add(selector);
		} else {
			// Example: current selector {"$or":[...]} plus {"a":"1"} becomes an operator-less
			// array holding both, with the $or kept intact as its first element.
			SelectorCondition newSelector = SelectorCondition.newInstance(
					ArrayConditionArgument.newInstance().add(getSelector()).add(selector));
			setSelector(newSelector);
		}
		return this;
	}

	/**
	 * セレクターを追加します。
	 * @param fieldName フィールド名
	 * @param op オペレータ
	 * @param value 条件値
	 * @return 更新された ModelQuery
	 * @see #getSelector()
	 */
	public ModelQuery addSelector(String fieldName, Operator op, String value) {
		SelectorCondition selector = SelectorCondition.newInstance(fieldName, op, ConditionArgument.newInstance(value));
		return addSelector(selector);
	}

	/**
	 * セレクターを追加します。
	 * セレクターの条件には「フィールド名の文字列が一致すること」が設定されます。
	 * @param fieldName フィールド名
	 * @param value 条件値
	 * @return 更新された ModelQuery
	 * @see #getSelector()
	 */
	public ModelQuery addSelector(String fieldName, String value) {
		// A null operator marks a plain field equality match.
		return addSelector(fieldName, null, value);
	}

	/**
	 * セレクターを追加します。
	 * セレクターの条件には「フィールド名が「modelCategory」のフィールド値が指定されたモデルカテゴリと一致すること」が設定されます。
	 * @param modelCategory モデルカテゴリ
	 * @return 更新された ModelQuery
	 * @see #getSelector()
	 */
	public ModelQuery addSelectorModelCategoryEqualTo(ModelCategory modelCategory) {
		return addSelector("modelCategory", modelCategory.getModelCategory());
	}

	/**
	 * セレクターを追加します。
	 * セレクターの条件には「フィールド名が「name」のフィールド値が指定された名前と一致すること」が設定されます。
	 * @param name 名前
	 * @return 更新された ModelQuery
	 * @see #getSelector()
	 */
	public ModelQuery addSelectorNameEqualTo(String name) {
		return addSelector("name", name);
	}

	/**
	 * セレクターを追加します。
	 * セレクターの条件には「フィールド名が「aliasName」のフィールド値が指定された別名と一致すること」が設定されます。
	 * @param aliasName 別名
	 * @return 更新された ModelQuery
	 * @see #getSelector()
	 */
	public ModelQuery addSelectorAliasNameEqualTo(String aliasName) {
		return addSelector("aliasName", aliasName);
	}

	/**
	 * セレクターを削除します。
	 * @param fieldName 削除するセレクターのフィールド名
	 * @return 更新された ModelQuery
	 * @see #getSelector()
	 */
	public ModelQuery removeSelector(String fieldName) {
		// Throws NullPointerException when the selector was set to null, unlike addSelector.
		ConditionArgument<?> argument = getSelector().getArgument();
		if (argument instanceof ArrayConditionArgument) {
			((ArrayConditionArgument) argument).remove(fieldName);
		}
		return this;
	}

	/**
	 * セレクターをすべて削除します。
	 * @return 更新された ModelQuery
	 */
	public ModelQuery clear() {
		ConditionArgument<?> argument = selector.getArgument();
		if (argument instanceof ArrayConditionArgument) {
			((ArrayConditionArgument) argument).clear();
		}
		return this;
	}

	/**
	 * ModelQuery を JSON 文字列に変換します。
	 * @return ModelQuery の JSON 文字列表現
	 */
	public String toJsonString() {
		return JsonUtil.toJson(this);
	}

	@Override
	public String toString() {
		// The JSON form is also used for logging, so any change to serialization changes log
		// output.
		return toJsonString();
	}

	/**
	 * {@link ModelQuery} の新しいインスタンスを作成します。
	 * @return {@link ModelQuery}
	 */
	public static ModelQuery newInstance() {
		return new ModelQuery();
	}

	/**
	 * クエリの実行オプションを取得します。
	 * @return Options クエリの実行オプション
	 */
	public Options getOptions() {
		return options;
	}

}
