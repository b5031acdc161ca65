/*
 * Turns JSON filter text into ModelQuery objects and merges filters into existing queries. The
 * top-level keys are the FilterType names: "selector" is parsed recursively into a
 * SelectorCondition tree, and limit, skip, sort, fields and r are checked for type and copied into
 * the query options. The syntax checks throw IllegalArgumentException with a localised message.
 * When text is merged into an existing query, that query is modified and returned. Values given in
 * the text override the original's scalar options, while sort and fields lists are appended to.
 */
package com.ibm.integratedrepository.webapp.model.query;

import com.ibm.integratedrepository.webapp.constant.GlobalConstants;
import com.ibm.integratedrepository.webapp.model.query.ModelQuery.Order;
import com.ibm.integratedrepository.webapp.model.query.SelectorCondition.Operator;
import com.ibm.integratedrepository.webapp.util.JsonUtil;
import com.ibm.integratedrepository.webapp.util.messagetext.MessageText;
import com.ibm.integratedrepository.webapp.util.messagetext.MessageTextFactory;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * クエリを生成するユーティリティクラスです。
 *
 */
public class ModelQueryUtil {
	/**
	 * filter のキーとして使用する文字列です。
	 * セレクターとオプションをともに格納できるよう、$ 記号を付けない文字列を使用しています。
	 *
	 */
	public enum FilterType {
		/** セレクターのキー名 */
		selector,

		/** リミットオプションのキー名 */
		limit,

		/** スキップオプションのキー名 */
		skip,

		/** ソートオプションのキー名 */
		sort,

		/** フィールドオプションのキー名 */
		fields,

		/** 読み取り定足数 */
		r,
	};

	/**
	 * Shared message bundle for every IllegalArgumentException text built in this class.
	 */
	private static final MessageText msgtext = MessageTextFactory.newInstance()
			.createMessageText("messages");

	/**
	 * コンストラクターです。
	 * ユーティリティクラスのため非公開です。
	 */
	private ModelQueryUtil() {
	}

	/**
	 * クエリ構文を含まないクエリを作成します。
	 * @return 新しく生成されたクエリ
	 */
	public static ModelQuery newQuery() {
		ModelQuery query = ModelQuery.newInstance();
		// Every query from here starts with the default limit, so an unconstrained find is capped
		// unless a limit is given explicitly.
		query.getOptions().limit(GlobalConstants.FIND_LIMIT_DEFAULT);
		return query;
	}

	/**
	 * JSON 形式のクエリ文字列からクエリを作成します。
	 * @param jsonQuery クエリ文字列（JSON 形式）
	 * @return 新しく生成されたクエリ
	 * @throws IllegalArgumentException filter文字列の構文に誤りがある場合
	 */
	public static ModelQuery buildQuery(String jsonQuery) throws IllegalArgumentException {
		// With no original query, the selector is merged into a fresh newQuery(), so the result
		// has the default limit unless the text sets one.
		return buildQuery(null, jsonQuery);
	}

	/**
	 * 指定された JSON 形式のクエリ文字列と、指定されたクエリをマージしたクエリを作成します。
	 * @param originalQuery 元になるクエリ（null 可）
	 * @param additionalJsonQuery 付与するクエリ文字列（JSON 形式）
	 * @return 新しく生成されたクエリ
	 * @throws IllegalArgumentException filter文字列の構文に誤りがある場合
	 */
	public static ModelQuery buildQuery(ModelQuery originalQuery, String additionalJsonQuery) throws IllegalArgumentException {
		// 構文エラーの有無を確認しながら生成
		ModelQuery additionalQuery = toModelQuery(additionalJsonQuery, false);

		// The parsed text was built without a default limit, so only a limit written in the text
		// overrides the original one below. For example, an original limit of 50 merged with
		// {"skip":10} keeps limit 50 and sets skip 10.
		ModelQuery query = buildQuery(originalQuery, additionalQuery.getSelector());

		Integer limit = additionalQuery.getOptions().getLimit();
		if (limit != null) {
			query.getOptions().limit(limit);
		}

		Integer skip = additionalQuery.getOptions().getSkip();
		if (skip != null) {
			query.getOptions().skip(skip);
		}

		// Sort keys are appended after the original's, not replaced, and duplicates are kept. For
		// example, [{a:asc}] merged with [{b:desc}] gives [{a:asc},{b:desc}].
		query.getOptions().getSort().addAll(additionalQuery.getOptions().getSort());

		// Result fields are appended in the same way, and a field named in both queries appears
		// twice.
		query.getOptions().getFields().addAll(additionalQuery.getOptions().getFields());

		Integer readQuorum = additionalQuery.getOptions().getReadQuorum();
		// Like limit and skip, the read quorum is overridden only when the text sets r.
		if (readQuorum != null) {
			query.getOptions().readQuorum(readQuorum);
		}
		return query;
	}

	/**
	 * 指定されたクエリに、さらにセレクターを付与します。
	 * @param query 元になるクエリ（null 可）
	 * @param additionalSelector 付与するセレクター
	 * @return 新しく生成されたクエリ
	 */
	public static ModelQuery buildQuery(ModelQuery query, SelectorCondition additionalSelector) {
		if (query == null) {
			query = newQuery();
		}
		// ModelQuery.addSelector appends into the current selector when that selector is an
		// operator-less array. Otherwise it wraps the old and new selectors in a new array. A null
		// selector is not added to the array, because ArrayConditionArgument.add skips nulls.
		query.addSelector(additionalSelector);

		// The default limit is filled in only when none is set, so an explicit limit, including 0,
		// is preserved.
		if (query.getOptions().getLimit() == null) {
			query.getOptions().limit(GlobalConstants.FIND_LIMIT_DEFAULT);
		}

		return query;
	}

	/**
	 * JSON 形式のクエリ文字列を {@link ModelQuery} に変換します。
	 * @param jsonQuery 変換する JSON 形式のクエリ文字列
	 * @return {@link ModelQuery}
	 */
	public static ModelQuery toModelQuery(String jsonQuery) throws IllegalArgumentException {
		// The public variant always starts from newQuery(), so the result has the default limit
		// unless the text sets one.
		return toModelQuery(jsonQuery, true);
	}

	/**
	 * JSON 形式のクエリ文字列を {@link ModelQuery} に変換します。
	 * @param jsonQuery 変換する JSON 形式のクエリ文字列
	 * @param defaultLimit 既定のリミットを設定する場合は {@code true}
	 * @return {@link ModelQuery}
	 */
	private static ModelQuery toModelQuery(String jsonQuery, boolean defaultLimit) throws IllegalArgumentException {
		// With defaultLimit false, the limit stays null unless the text sets it, which lets the
		// merging caller tell whether the text gave a limit.
		ModelQuery query = defaultLimit ? newQuery() : ModelQuery.newInstance();
		// Null or blank input yields the starting query, not an error.
		if (jsonQuery == null || jsonQuery.trim().isEmpty()) {
			return query;
		}

		Object jsonObject;
		try {
			// Any parse failure, whatever its type, becomes an IllegalArgumentException that
			// quotes the raw text.
			jsonObject = JsonUtil.readValue(jsonQuery, Object.class);
		} catch (Throwable t) {
			throw new IllegalArgumentException(msgtext.getMessageText("IRCF0820E", new Object[] { jsonQuery }), t);
		}
		// The top level must be a JSON object; an array or a scalar such as [1] or "x" is
		// rejected.
		if (!(jsonObject instanceof Map)) {
			throw new IllegalArgumentException(msgtext.getMessageText("IRCF0821E",
					new Object[] { "JSONクエリ", "{\"フィルター名\": 設定値, ...}", jsonQuery }));
		}
		Map<String, Object> filterObject = (Map<String, Object>) jsonObject;

		// Only the FilterType names are looked up, so any other top-level key is silently ignored.
		Object selectorObject = filterObject.get(FilterType.selector.name());
		if (selectorObject != null) {
			// The parsed condition goes through addSelector, which appends it into the query's
			// initial empty array selector.
			query.addSelector(toSelectorCondition(selectorObject));
		}

		Object limitObject = filterObject.get(FilterType.limit.name());
		if (limitObject != null) {
			// Only an Integer passes, so a quoted number such as "10" throws. There is no range
			// check, so 0 or a negative value is stored as given.
			if (!(limitObject instanceof Integer)) {
				throw new IllegalArgumentException(msgtext.getMessageText("IRCF0821E",
						new Object[] { "limit", "数値", JsonUtil.toJson(limitObject) }));
			}
			query.getOptions().limit((Integer) limitObject);
		}

		Object skipObject = filterObject.get(FilterType.skip.name());
		if (skipObject != null) {
			if (!(skipObject instanceof Integer)) {
				throw new IllegalArgumentException(msgtext.getMessageText("IRCF0821E",
						new Object[] { "skip", "数値", JsonUtil.toJson(skipObject) }));
			}
			query.getOptions().skip((Integer) skipObject);
		}

		Object sortObject = filterObject.get(FilterType.sort.name());
		if (sortObject != null) {
			if (!(sortObject instanceof List)) {
				throw new IllegalArgumentException(msgtext.getMessageText("IRCF0821E",
						new Object[] { "sort", "{\"フィールド名\":\"asc|desc\"}の配列", JsonUtil.toJson(sortObject) }));
			}
			List<Object> sortList = (List<Object>) sortObject;
			// Each element must be a one-entry object whose value is exactly "asc" or "desc". For
			// example, [{"name":"asc"},{"date":"desc"}] adds two sort keys in that order, while
			// {"name":"ASC"} or {"a":"asc","b":"desc"} throws.
			sortList.stream().forEachOrdered(sortIndex -> {
				if (sortIndex instanceof Map) {
					Map<String, Object> indexMap = (Map<String, Object>) sortIndex;
					if (indexMap.size() == 1) {
						Map.Entry<String, Object> indexEntry = indexMap.entrySet().iterator().next();
						String name = indexEntry.getKey();
						String order = indexEntry.getValue().toString();
						if (Order.asc.name().equals(order) || Order.desc.name().equals(order)) {
							query.getOptions().sort(name, Order.valueOf(order));
							// The return only ends the lambda for this element; the loop continues
							// with the next element.
							return;
						}
					}
				}
				// Any element that does not match the expected form falls through to here, and the
				// message quotes the whole sort array, not just the bad element.
				throw new IllegalArgumentException(msgtext.getMessageText("IRCF0821E",
						new Object[] { "sort", "{\"フィールド名\":\"asc|desc\"}の配列", JsonUtil.toJson(sortObject) }));
			});
		}

		Object fieldsObject = filterObject.get(FilterType.fields.name());
		if (fieldsObject != null) {
			if (!(fieldsObject instanceof List)) {
				throw new IllegalArgumentException(msgtext.getMessageText("IRCF0821E",
						new Object[] { "fields", "\"フィールド名\"の配列", JsonUtil.toJson(fieldsObject) }));
			}
			List<Object> fieldsList = (List<Object>) fieldsObject;
			// Every element must be a string: ["name","date"] adds two fields, while ["name",1]
			// throws after "name" has already been added.
			fieldsList.stream().forEachOrdered(field -> {
				if (!(field instanceof String)) {
					throw new IllegalArgumentException(msgtext.getMessageText("IRCF0821E",
							new Object[] { "fields", "\"フィールド名\"の配列", JsonUtil.toJson(fieldsObject) }));
				}
				query.getOptions().fields((String) field);
			});
		}

		// The short key "r" carries the read quorum, with the same Integer-only rule as limit.
		Object rObject = filterObject.get(FilterType.r.name());
		if (rObject != null) {
			if (!(rObject instanceof Integer)) {
				throw new IllegalArgumentException(msgtext.getMessageText("IRCF0821E",
						new Object[] { "r", "数値", JsonUtil.toJson(rObject) }));
			}
			query.getOptions().readQuorum((Integer) rObject);
		}

		return query;
	}

	/**
	 * JSON 形式のセレクターを {@link SelectorCondition} に変換します。
	 * @param jsonObject 変換する JSON 形式のセレクター
	 * @return {@link SelectorCondition}
	 */
	public static SelectorCondition toSelectorCondition(Object jsonObject) throws IllegalArgumentException {
		// An explicit JSON null selector is an error. Elements of and/or/nor arrays also reach
		// this check through recursion.
		if (jsonObject == null) {
			throw new IllegalArgumentException(msgtext.getMessageText("IRCF0822E"));
		}
		if (!(jsonObject instanceof Map)) {
			throw new IllegalArgumentException(msgtext.getMessageText("IRCF0823E", new Object[] { JsonUtil.toJson(jsonObject) }));
		}
		Set<Map.Entry<String, Object>> conditionEntrySet = ((Map<String, Object>) jsonObject).entrySet();
		// The number of keys decides the shape. An empty object gives an empty condition, and one
		// key gives that child condition directly. Several keys, such as {"name":"a","type":"b"},
		// give an operator-less array with one child per key, in the map's iteration order.
		switch (conditionEntrySet.size()) {
		case 0:
			return SelectorCondition.newInstance();
		case 1:
			return getChildSelectorCondition(conditionEntrySet.iterator().next());
		default:
			ArrayConditionArgument argument = ArrayConditionArgument.newInstance();
			conditionEntrySet.stream().forEachOrdered(entry -> {
				argument.add(getChildSelectorCondition(entry));
			});
			return SelectorCondition.newInstance(argument);
		}
	}

	/**
	 * JSON 形式のセレクター（セレクター内のセレクター）を SelectorCondition に変換します。
	 * @param conditionEntry 変換する JSON 形式のセレクター
	 * @return {@link SelectorCondition}
	 */
	private static SelectorCondition getChildSelectorCondition(Map.Entry<String, Object> conditionEntry) throws IllegalArgumentException {
		String conditionKey = conditionEntry.getKey();
		Object conditionValue = conditionEntry.getValue();
		// The key is first tried as an operator. A null result means it is treated as a field name
		// below.
		Operator conditionKeyOperator = toOperator(conditionKey);
		if (conditionKeyOperator != null) {
			switch (conditionKeyOperator) {
			case and:
			case or:
			case nor:
				// and, or and nor need a list, and each element goes back through
				// toSelectorCondition, so each element must itself be a JSON object.
				if (!(conditionValue instanceof List)) {
					throw new IllegalArgumentException(msgtext.getMessageText("IRCF0824E",
							new Object[] { conditionKey, JsonUtil.toJson(conditionEntry) }));
				}
				List<Object> arrayConditionValue = (List<Object>) conditionValue;
				ArrayConditionArgument arrayArgument = ArrayConditionArgument.newInstance();
				arrayConditionValue.stream().forEachOrdered(value -> {
					arrayArgument.add(toSelectorCondition(value));
				});
				return SelectorCondition.newInstance(conditionKeyOperator, arrayArgument);
			case not:
				// not takes a single object, parsed recursively, instead of a list.
				SingleConditionArgument singleArgument = SingleConditionArgument.newInstance(
						toSelectorCondition(conditionValue));
				return SelectorCondition.newInstance(conditionKeyOperator, singleArgument);
			default:
				// A field-level operator such as equalTo in key position is rejected here, because
				// it has no field to apply to.
				throw new IllegalArgumentException(msgtext.getMessageText("IRCF0825E", new Object[] { conditionKey, JsonUtil.toJson(conditionEntry) }));
			}
		}

		// A field name must be non-empty and must not start with "$", so an unknown operator-like
		// key is caught here.
		validateKeyFormat(conditionKey, conditionEntry);
		if (conditionValue instanceof Map) {
			Set<Map.Entry<String, Object>> conditionValueEntrySet = ((Map<String, Object>) conditionValue).entrySet();
			// A one-entry object value may be an operator expression. For example,
			// {"age":{<greaterThan key>:20}} becomes a condition on field age with operator
			// greaterThan and argument 20.
			if (conditionValueEntrySet.size() == 1) {
				Map.Entry<String, Object> conditionValueEntry = conditionValueEntrySet.iterator().next();
				String conditionValueKey = conditionValueEntry.getKey();
				Object conditionValueValue = conditionValueEntry.getValue();
				Operator conditionValueKeyOperator = toOperator(conditionValueKey);
				if (conditionValueKeyOperator != null) {
					switch (conditionValueKeyOperator) {
					case elementMatch:
					case lessThan:
					case lessThanOrEqualTo:
					case equalTo:
					case notEqualTo:
					case greaterThanOrEqualTo:
					case greaterThan:
					case exists:
					case type:
					case in:
					case notIn:
					case size:
					case mod:
					case regex:
						validateValueFormat(conditionValueValue);
						return SelectorCondition.newInstance(conditionKey, conditionValueKeyOperator, ConditionArgument.newInstance(conditionValueValue));
					case all:
					default:
						// all is rejected explicitly. So are and/or/nor/not, which are only valid
						// at key level.
						throw new IllegalArgumentException(msgtext.getMessageText("IRCF0825E", new Object[] { conditionValueKey, JsonUtil.toJson(conditionEntry) }));
					}
				}
				// A one-entry object whose key is not an operator is treated as a literal value
				// below, but its key must still pass the field-name rules.
				validateKeyFormat(conditionValueKey, conditionEntry);
			}
		}
		validateValueFormat(conditionValue);
		// Plain values get a null operator, the same form that ModelQuery.addSelector(field,
		// value) uses for string matching.
		return SelectorCondition.newInstance(conditionKey, null, ConditionArgument.newInstance(conditionValue));
	}

	/**
	 * JSON 形式のセレクターに含まれる条件値を検証します。
	 * @param jsonObject JSON 形式のセレクター
	 * @throws IllegalArgumentException セレクターの構文エラー
	 */
	private static void validateValueFormat(Object jsonObject) throws IllegalArgumentException {
		// A JSON null value is accepted as a literal.
		if (jsonObject == null) {
			return;
		}
		// Every key at any depth inside a value must pass validateKeyFormat, so {"x":{"$y":1}}
		// throws. Lists are checked element by element, and scalars always pass.
		if (jsonObject instanceof Map) {
			Map<String, Object> mapExpression = (Map<String, Object>) jsonObject;
			mapExpression.entrySet().forEach(entry -> {
				String key = entry.getKey();
				Object value = entry.getValue();
				// The whole enclosing map is passed, so the error message shows the key in its
				// context.
				validateKeyFormat(key, jsonObject);
				validateValueFormat(value);
			});
		} else if (jsonObject instanceof List) {
			List<Object> listExpression = (List<Object>) jsonObject;
			listExpression.forEach(value -> {
				validateValueFormat(value);
			});
		}
	}

	/**
	 * セレクターのキーの構文を検証します。
	 * @param key セレクターのキー
	 * @param jsonObject JSON 形式のセレクター
	 * @throws IllegalArgumentException セレクターの構文エラー
	 */
	private static void validateKeyFormat(String key, Object jsonObject) throws IllegalArgumentException {
		if (key == null || key.isEmpty()) {
			// Both a null key and an empty key are rejected with the same message.
			throw new IllegalArgumentException(msgtext.getMessageText("IRCF0826E", new Object[] { JsonUtil.toJson(jsonObject) }));
		}
		// The "$" prefix is reserved for operator keys, which toOperator has already failed to
		// match by this point.
		if (key.startsWith("$")) {
			throw new IllegalArgumentException(msgtext.getMessageText("IRCF0827E", new Object[] { key, JsonUtil.toJson(jsonObject) }));
		}
	}

	/**
	 * 指定された文字列に該当する {@link Operator} を取得します。
	 * @param value 条件名の文字列
	 * @return {@link Operator}（該当する条件名が無かった場合は {@code null}）
	 */
	public static Operator toOperator(String value) {
		// This is a linear scan over every Operator constant. A constant not named in the case
		// list falls out of the switch and is never returned.
		for (Operator operator : SelectorCondition.Operator.values()) {
			switch (operator) {
			case and:
			case or:
			case nor:
			case not:
			case elementMatch:
			case lessThan:
			case lessThanOrEqualTo:
			case equalTo:
			case notEqualTo:
			case greaterThanOrEqualTo:
			case greaterThan:
			case exists:
			case type:
			case in:
			case notIn:
			case size:
			case mod:
			case regex:
			case all:
				// The first constant whose getValue() equals the text wins.
				if (operator.getValue().equals(value)) {
					return operator;
				}
			}
		}
		// A null return tells callers that the text is a field name, not an operator.
		return null;
	}

}
