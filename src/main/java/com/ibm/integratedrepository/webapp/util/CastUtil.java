/*
 * Casts any object to the type inferred from the caller's context, with no runtime type check at
 * this point.
 */
package com.ibm.integratedrepository.webapp.util;

/**
 * 変数の型変換を補助するクラスです。
 */
public final class CastUtil {
    private CastUtil(){}
    /** 自動的に型変換を行います。 */
	@SuppressWarnings("unchecked")
    public static final <T> T automaticCast(final Object src) {
		T castedObject = (T) src;
		return castedObject;
	}
}
