/*
 * Pluggable check, injected into SchedulerManager, that decides on each active timer firing
 * whether a scheduler may run here. A false result makes the manager skip that firing with a debug
 * log while the timer keeps running.
 */
package com.ibm.integratedrepository.webapp.tool.scheduler;

import com.ibm.integratedrepository.webapp.model.config.SchedulerConfig;

/**
 * スケジューラの動作環境と現在地点（最新の<code>SchedulerInformation</code>と現在実行中のノードと比較する実装が必要）の整合性をチェックするベアラー。
 * <p>
 * デフォルト実装クラスの運用にかかわらず、運用者が整合性チェック方法のカスタマイズを行って、より柔軟な実行環境のチェックをすることが出来る。<br>
 * 
 * @param schedulerInfo
 * @param schedulerConfig
 * @return <code>SchedulerInformation</code>の<code>getRuntimeEnvironment()</code>の内容と
 *         <code>SchedulerConfig</code>の<code>getRuntimeEnvironment()</code>の内容が
 *         トランザクション開始時に知ることのできる情報から整合していると判断できるとき<code>true</code>、 <br>
 *         一致・整合・存在しないと判断されるときは<code>false</code>を返却する。
 * 
 */
public interface SchedulerRuntimeVerifier {
    boolean matchesRuntimeEnvironment(SchedulerInformation schedulerInfo,SchedulerConfig schedulerConfig);
}
