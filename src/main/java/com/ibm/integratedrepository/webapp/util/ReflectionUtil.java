/*
 * Resolves classes by name, looks up public constructors, methods and fields, and creates
 * instances, turning checked reflection exceptions into RuntimeException with the original message
 * and the original exception as cause. Two static maps, built once when the class loads, relate
 * primitive type names and wrapper class names to primitive classes, which Class.forName cannot
 * load by name. Lookups without an explicit loader use the calling thread's context class loader.
 * find differs from the rest by returning null instead of throwing when a name cannot be resolved.
 */
package com.ibm.integratedrepository.webapp.util;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

/**
 * リフレクションを便利に使うユーティリティクラスです。
 */
public final class ReflectionUtil {
	/**
	 * Keys are wrapper binary names and values are primitive classes, e.g. "java.lang.Integer" to
	 * int.class; Void has no entry. Filling it from a static method call at this point works
	 * because createPrimitivesWrapperMap reads no other static field.
	 */
	static private Map<String, Class<?>> PRIMITIVES_WRAPPERS = createPrimitivesWrapperMap(); 

	/**
	 * プリミティブのMapを作ります。
	 * @return プリミティブ名, プリミティブクラス のマップ
	 */
	static private Map<String, Class<?>> createPrimitivesMap() {
		// Name table for the eight primitive types, so find can accept "int" or "double[]"; void
		// is not included.
		Map<String, Class<?>> map = new ConcurrentHashMap<String, Class<?>>();
		map.put(boolean.class.getName(), boolean.class);
		map.put(byte.class.getName(), byte.class);
		map.put(char.class.getName(), char.class);
		map.put(short.class.getName(), short.class);
		map.put(int.class.getName(), int.class);
		map.put(long.class.getName(), long.class);
		map.put(double.class.getName(), double.class);
		map.put(float.class.getName(), float.class);
		return map;
	}
	
	private static final Map<String, Class<?>> PRIMITIVES = createPrimitivesMap();
	/**
	 * ラッパークラスの名前, プリミティブクラス のマップを作ります。
	 * @return ラッパークラスの名前, プリミティブクラス マップ
	 */
	static private Map<String, Class<?>> createPrimitivesWrapperMap() {
		Map<String, Class<?>> map = new ConcurrentHashMap<String, Class<?>>();
		map.put(Boolean.class.getName(), boolean.class);
		map.put(Byte.class.getName(), byte.class);
		map.put(Character.class.getName(), char.class);
		map.put(Short.class.getName(), short.class);
		map.put(Integer.class.getName(), int.class);
		map.put(Long.class.getName(), long.class);
		map.put(Double.class.getName(), double.class);
		map.put(Float.class.getName(), float.class);
		return map;
	}

    private static final String BRACKETS = "[]";

	/**
	 * デフォルトコンストラクタです。
	 * 外部からのインスタンス化を認めません。
	 */
	private ReflectionUtil() {
	};

	/**
	 * クラス名からクラスを取得します。
	 * コンテキストクラスローダーを使用します。
	 * @param className フルパッケージクラス名
	 * @return Classインスタンス
	 * @exception RuntimeException クラスが見つからない場合
	 */
	static public Class<?> forName(String className) throws RuntimeException {
		// If the context class loader is null, the two-argument overload rejects it with a
		// NullPointerException.
		return forName(className, Thread.currentThread()
				.getContextClassLoader());
	}

	/**
	 * クラス名からクラスを取得します。
	 * @param className フルパッケージクラス名
	 * @param classLoader Classローダー指定
	 * @return Classインスタンス
	 * @exception RuntimeException クラスが見つからない場合
	 */
	static public Class<?> forName(String className, ClassLoader classLoader)
			throws RuntimeException {
		Objects.requireNonNull(className);
		Objects.requireNonNull(classLoader);
		try {
			// Passing true initializes the class, so its static initializers run on the first
			// lookup made here.
			return Class.forName(className, true, classLoader);
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e.getMessage(), e);
		}
	}
	
	/**
	 * ラッパークラスのプリミティブクラスを取得します。
	 * ラッパークラスでない場合は指定されたクラスをそのまま返します。
	 * @param clazz ラッパークラス
	 * @return プリミティブクラス(Classのインスタンス)
	 */
	static public Class<?> getPrimitiveClassIfWrapper(final Class<?> clazz) {
		// Integer.class gives int.class, while String.class and int.class come back unchanged.
		final Class<?> ret = getPrimitiveClass(clazz);
		if (ret != null) { return (ret); }
		return (clazz);
	}

	static public Class<?> getPrimitiveClass(final Class<?> clazz) {
		// The lookup is by name, so primitives themselves and every non-wrapper class give null; a
		// null clazz throws NullPointerException.
		return (PRIMITIVES_WRAPPERS.get(clazz.getName()));
	}

	/**
	 * コンストラクタを取得します。
	 * 引数の型が完全に一致しなくても、代入可能なクラスが渡された場合は
	 * 対応するコンストラクタを返します。
	 * @param clazz 対象クラス
	 * @param argTypes 引数のクラス
	 * @return コンストラクタ
	 */
	static public Constructor<?> getConstructor(Class<?> clazz,
			Class<?>[] argTypes) {
		Objects.requireNonNull(clazz);
		try {
			return clazz.getConstructor(argTypes);
		} catch (NoSuchMethodException ex) {
			// 完全に一致するコンストラクタがなければ、代入可能な引数型を持つものを探す
			Constructor<?>[] constructors = clazz.getConstructors();
			// Fallback scan: returns the first public constructor with the same arity whose every
			// parameter accepts the matching argument type via Class.isAssignableFrom. For
			// example, {Integer.class} matches a Number or Object parameter, but not an int one,
			// since no wrapper-to-primitive mapping is done here. The order of getConstructors is
			// unspecified, so with several candidates the pick is not fixed.
			for (int i = 0; i < constructors.length; i++) {
				Constructor<?> constructor = constructors[i];
				Class<?>[] declaredConstructorParams = constructor
						.getParameterTypes();

				if (declaredConstructorParams.length != argTypes.length) {
					continue;
				}
				int matches = 0;
				for (int j = 0; j < declaredConstructorParams.length; j++) {
					if (declaredConstructorParams[j]
							.isAssignableFrom(argTypes[j])) {
						matches++;
					}
				}
				if (matches == argTypes.length) {
					return constructor;
				}
			}
			// No candidate: the exact-match failure's message and cause are rethrown.
			throw new RuntimeException(ex.getMessage(), ex);
		}
	}

	/**
	 * Methodインスタンスを取得します。
	 * @param clazz クラス
	 * @param methodName メソッド名
	 * @param argTypes 引数のクラス
	 * @return Method
	 */
	static public Method getMethod(Class<?> clazz, String methodName,
			Class<?>[] argTypes) {
		Objects.requireNonNull(clazz);
		try {
			// Only public methods, inherited ones included, are considered.
			return clazz.getMethod(methodName, argTypes);
		} catch (NoSuchMethodException ex) {
			throw new RuntimeException(ex.getMessage(), ex);
		}
	}

	/**
	 * フィールドを取得します。
	 * @param clazz クラス
	 * @param fieldName フィールド名
	 * @return Field
	 */
	static public Field getField(Class<?> clazz, String fieldName) {
		Objects.requireNonNull(clazz);
		try {
			return clazz.getField(fieldName);
		} catch (NoSuchFieldException ex) {
			throw new RuntimeException(ex.getMessage(), ex);
		}
	}

	/**
	 * クラスをインスタンス化します。
	 * @param targetClass クラス
	 * @return Object
	 */
	static public Object instantiateClass(Class<?> targetClass) {
		return newInstance(targetClass);
	}

	static public Object instantiateClass(Class<?> targetClass,
			Class<?>[] params, Object[] initargs) throws RuntimeException {
		// initargs must line up with params in count and order. The constructor found may declare
		// wider parameter types than params.
		Constructor<?> cons = getConstructor(targetClass, params);
		return newInstance(cons, initargs);
	}

	/**
	 * クラスをインスタンス化します。
	 * @param clazz クラス
	 * @return インスタンス
	 * @exception RuntimeException インスタンス化に失敗した
	 */
	static public Object newInstance(Class<?> clazz) throws RuntimeException {
		Objects.requireNonNull(clazz);
		try {
			// InstantiationException covers abstract classes, interfaces and missing no-argument
			// constructors; IllegalAccessException covers a constructor not accessible from here.
			return clazz.newInstance();
		} catch (InstantiationException e) {
			throw new RuntimeException(e.getMessage(), e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e.getMessage(), e);
		}
	}

	/**
	 * クラスをインスタンス化します。
	 * @param className フルパッケージクラス名
	 * @return インスタンス
	 * @exception RuntimeException インスタンス化に失敗した
	 */
	static public Object newInstance(String className) throws RuntimeException {
		return newInstance(forName(className));
	}

	/**
	 * コンストラクタからインスタンス化します。
	 * @param constructor コンストラクタ
	 * @param constructorArgs コンストラクタの引数（Objectの引数として扱われる）
	 * @return インスタンス
	 * @exception RuntimeException インスタンス化に失敗した。
	 */
	static public Object newInstance(Constructor<?> constructor,
			Object[] constructorArgs) throws RuntimeException {
		Objects.requireNonNull(constructor);
		try {
			// Reflection unboxes and widens arguments to the parameter types, and a mismatch gives
			// IllegalArgumentException. An exception thrown inside the constructor arrives as
			// InvocationTargetException, so it ends up as the cause of the cause.
			return constructor.newInstance(constructorArgs);
		} catch (IllegalArgumentException e) {
			throw new RuntimeException(e.getMessage(), e);
		} catch (InstantiationException e) {
			throw new RuntimeException(e.getMessage(), e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e.getMessage(), e);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e.getMessage(), e);
		}
	}

	/**
	 * 継承関係をチェックし、代入可能かチェックします。
	 * @param fromClassOrInterface 代入先クラス
	 * @param targetClass 代入元クラス
	 * @return 継承関係にあるかどうか
	 */
	static public boolean isAssignableFrom(Class<?> fromClassOrInterface,
			Class<?> targetClass) {
		// プリミティブ以外はObjectに代入可能
		if (fromClassOrInterface == Object.class && !targetClass.isPrimitive()) {
			// Any reference type, arrays and interfaces included, fits Object. A primitive target
			// falls through, so (Object.class, int.class) ends false.
			return true;
		}
		// 代入先がプリミティブなら、ラッパークラスをプリミティブクラスに変換して比較する
		if (fromClassOrInterface.isPrimitive()) {
			// Only the exact wrapper counts: (int.class, Integer.class) becomes int against int
			// and is true. (long.class, Integer.class) is false because Class.isAssignableFrom
			// applies no primitive widening.
			targetClass = getPrimitiveClassIfWrapper(targetClass);
		}
		return fromClassOrInterface.isAssignableFrom(targetClass);
	}

	static public Object instantiateClass(String targetClass,
			Class<?>[] params, Object[] initargs) throws RuntimeException {
		final Class<?> clazz = ReflectionUtil.forName(targetClass);
		return instantiateClass(clazz, params, initargs);
	}

    /**
     * 名前でクラスを取得します。
     * 名前に"[]"が続く場合は、その数を次元数とする配列のクラスを返します。
     * 
     * @param name 名前
     * @param loader ロード先のクラスローダ（nullならコンテキストクラスローダー）
     * @param strict trueなら、"[]"を含む名前やプリミティブ名を認めない
     * @return クラス、見つからない場合はnull
     */
    static public Class<?> find(String name, ClassLoader loader, boolean strict) {
        if (null == name) {
            return null;
        }
        if (null == loader) {
            loader = Thread.currentThread().getContextClassLoader();
        }
        
    	// 検出できる最初の"[]"の位置を取得
        int index = name.indexOf(ReflectionUtil.BRACKETS);
        
    	// "[]"を含んでいないなら、ロードして終了
        if (index < 0) {
        	// Without "[]", lenient mode answers primitive names from the table. Other names go to
        	// Class.forName, where ClassNotFoundException becomes null.
        	Class<?> clazz = null;
        	// strictがfalseの場合のみプリミティブを対象とする
        	if (!strict) {
        		clazz = PRIMITIVES.get(name);
            	if (null != clazz) {
            		return clazz;
            	}
        	}
            try {
                return Class.forName(name, true, loader);
            } catch (ClassNotFoundException ex) {
                return null;
            }
        }

        // ここまで来てしまったならstrictな名前解決はできない
        if (strict) {
            // strict mode rejects every name containing "[]".
            return null;
        }

        // primitiveで配列を持っているなら、ロードできるプリミティブのクラスを取得
    	Class<?> clazz;
        // The text before the first "[]" is the element type, e.g. "int" from "int[][]".
        String className = name.substring(0, index);
        clazz = ReflectionUtil.PRIMITIVES.get(className);

        // プリミティブではない配列なら、クラスをロード
        if (null == clazz) {
            try {
                clazz = Class.forName(className, true, loader);
            } catch (ClassNotFoundException ex) {
                return null;
            }
        }
        
        final int length = name.length();
        // Both the loop and startsWith advance i, so the rest is checked in steps of two and must
        // be "[]" repeated. For "int[][]" (index 3, length 7) the check at 5 passes. For "int[]["
        // it fails at 5 and null is returned.
        for (int i = index + 2; i < length; i++) {
        	if (!name.startsWith(ReflectionUtil.BRACKETS, i++)) {
        		return null;
        	}
        }
        // Each "[]" is two chars, so "int[][]" gives (7 - 3) >>> 1 = 2 dimensions.
        final int arrays = (length - index) >>> 1;
        
        // Builds an array with every dimension zero just to obtain its class, e.g. int[][].class.
        return Array.newInstance(clazz, new int[arrays]).getClass();
    }

    /**
     * クラスが存在するかどうかを確認します。
     * コンテキストクラスローダーを使用します。
     * @param className クラス名
     * @return 存在する場合はtrue，存在しなければfalse
     */
    public static boolean isClassPresent(String className) {
    	return isClassPresent(className, Thread.currentThread().getContextClassLoader());
    }

    /**
     * クラスが存在するかどうかを確認します。
     * @param className クラス名
     * @param classLoader 存在を確認する対象のクラスローダ
     * @return 存在する場合はtrue，存在しなければfalse
     */
	public static boolean isClassPresent(String className, ClassLoader classLoader) {
    	boolean result=false;
    	try {
    		// forName initializes the class, so this check can run static initializers. A missing
    		// class and the NullPointerException from a null name or loader are both
    		// RuntimeExceptions and give false.
    		Class<?> clazz = forName(className, classLoader);
    		if (clazz != null) {
    			result = true;
    		} else {
    			result = false;
    		}
    	} catch (RuntimeException ex) {
    		result = false;
    	}
    	return result;
    }
}
