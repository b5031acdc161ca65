/*
 * Keeps a registry of named schedulers, each paired with its cached config and its container
 * timer, and drives them from the EJB TimerService. A single-action management timer polls the
 * stored scheduler configs at the interval taken from the global config. Each poll compares stored
 * revisions and active flags with the cached ones, then cancels, starts or keeps calendar timers,
 * and finally arms the next poll. Every expiry enters timeout, which routes on the timer's info
 * string: the management marker goes to the poll, and any other value is taken as a scheduler
 * name. For a scheduler name, the config is reread, and the scheduler runs when the config is
 * active and the runtime check passes. launchManagerTimer is meant to run before the first poll,
 * because the poll reads the globalConfig field that it sets.
 */
package com.ibm.integratedrepository.webapp.tool.scheduler;

import com.ibm.integratedrepository.webapp.config.WebApplicationConfig;
import com.ibm.integratedrepository.webapp.exception.SchedulerRuntimeException;
import com.ibm.integratedrepository.webapp.exception.ServiceRuntimeException;
import com.ibm.integratedrepository.webapp.model.config.GlobalConfig;
import com.ibm.integratedrepository.webapp.model.config.GlobalConfigPersister;
import com.ibm.integratedrepository.webapp.model.config.SchedulerConfig;
import com.ibm.integratedrepository.webapp.model.config.SchedulerConfigPersister;
import com.ibm.integratedrepository.webapp.model.log.SchedulerExecutionLog;
import com.ibm.integratedrepository.webapp.model.log.SchedulerExecutionLogPersister;
import com.ibm.integratedrepository.webapp.model.query.ModelQuery;
import com.ibm.integratedrepository.webapp.model.query.ModelQueryFactory;
import com.ibm.integratedrepository.webapp.util.Iso8601DateFormatter;
import com.ibm.integratedrepository.webapp.util.JsonUtil;
import com.ibm.integratedrepository.webapp.util.StringUtil;
import com.ibm.integratedrepository.webapp.util.TimeCounter;
import com.ibm.integratedrepository.webapp.util.logger.Logger;
import com.ibm.integratedrepository.webapp.util.messagetext.MessageText;
import com.ibm.integratedrepository.webapp.util.messagetext.MessageTextFactory;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.annotation.Resource;
import javax.ejb.NoMoreTimeoutsException;
import javax.ejb.ScheduleExpression;
import javax.ejb.Singleton;
import javax.ejb.Timeout;
import javax.ejb.Timer;
import javax.ejb.TimerConfig;
import javax.ejb.TimerService;
import javax.enterprise.context.ApplicationScoped;
import javax.inject.Inject;
import javax.ws.rs.core.Response;

/**
 * Scheduler manager EJB.<br>
 * This class is ONLY responsible for managing <code>Scheduler</code> instance and
 * its timer.
 */
@ApplicationScoped
@Singleton
public class SchedulerManager {
    /**
     * Message catalog named "messages"; every log text here is looked up in it by code with the
     * default locale, and the getMessageTextSafely form is used throughout.
     */
    protected static final MessageText msgtext = MessageTextFactory.newInstance().createMessageText("messages");

    protected static final Logger logger = Logger.getLogger(SchedulerManager.class);

    @Inject
    private WebApplicationConfig webApplicationConfig;

    /**
     * Set first by launchManagerTimer, then replaced by createNextManagerTimer whenever the stored
     * revision differs; its polling interval gives the delay of each management timer.
     */
    private GlobalConfig globalConfig;

    @Resource
    private TimerService timerService;

    @Inject
    private ModelQueryFactory modelQueryFactory;

    @Inject
    private SchedulerConfigPersister modelPersister;

    @Inject
    private SchedulerExecutionLogPersister logPersister;

    @Inject
    private GlobalConfigPersister globalConfigPersister;

    @Inject
    private SchedulerRuntimeVerifier schedulerRuntimeVerifier;

    /**
     * Holds the management timer returned by launchManagerTimer so that destroy can cancel it.
     */
    private Timer managerTimer;

    /**
     * Keyed by scheduler name; each value holds the scheduler, its cached config and its timer,
     * where a null timer means none is running. No method here removes an entry, because
     * removeTimer only clears the timer. The synchronized wrapper makes single calls atomic, but
     * pairs such as containsKey followed by get are not atomic together.
     */
    private Map<String, SchedulerTimerObject> schedulerRegistry = Collections
            .synchronizedMap(new HashMap<String, SchedulerTimerObject>());

    /**
     * Constructor
     */
    public SchedulerManager() {
    }

    @PostConstruct
    public void init() {
    }

    /**
     * Cancels every scheduler timer first and then the management timer; each cancel sits in its
     * own try, so a timer that has already expired or been cancelled cannot stop the remaining
     * cancels.
     */
    @PreDestroy
    public void destroy() {
        // スケジューラのタイマーをすべて停止する。
        if (schedulerRegistry != null) {
            // Values are walked directly; a null value or a null timer is skipped rather than
            // cancelled.
            schedulerRegistry.values().forEach(o -> {
                try {
                    if (o != null && o.getTimer() != null) {
                        o.getTimer().cancel();
                    }
                } catch (Exception e) {
                }
            });
        }
        if (managerTimer != null) {
            try {
                managerTimer.cancel();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Loads the global config before the first poll timer is created, because its polling interval
     * decides that timer's delay. If nothing is stored or the lookup fails, the defaults of a new
     * GlobalConfig are used.
     */
    public Timer launchManagerTimer() {
        try {
            globalConfig = globalConfigPersister.find("$$global_config$$GLOBAL_CONFIG").orElseGet(() -> new GlobalConfig());
        } catch (RuntimeException e) {
            if (logger.isWarnEnabled()) {
                logger.warn("Unexpected Exception ocurred.", e);
            }
            globalConfig = new GlobalConfig();
        }
        // createNextManagerTimer reads the global config a second time and only swaps it in when
        // the revision differs, so the value loaded above normally survives.
        Timer timer = createNextManagerTimer();
        this.managerTimer = timer;
        return timer;
    }

    /**
     * Schedulerインスタンスを登録する。<br>
     * 同名のスケジューラインスタンスが存在しないことを判定しない。
     * 
     * @param schedulerInstance
     *            登録するスケジューラインスタンス
     */
    public void registerScheduler(Scheduler schedulerInstance) {
        // Registers with a null config, so the next poll finds no cached config for this name and
        // treats a stored config with that name as a new addition that gets a timer.
        registerScheduler(schedulerInstance, null);
    }

    /**
     * Registers without starting a timer; for an existing name the entry's scheduler and config
     * are replaced and its timer reference is set to null.
     */
    public void registerScheduler(Scheduler schedulerInstance, SchedulerConfig schedulerConfig) {
        SchedulerInformation schedulerInfo = schedulerInstance.getSchedulerInformation();
        String schedulerName = schedulerInfo.getName();
        registerSchedulerInternal(schedulerName, schedulerInstance, schedulerConfig, null);
    }

    /**
     * Requires a non-null schedulerConfig, since convertScheduleExpressionFrom reads its fields.
     * The timer's info is the scheduler name, which is how timeout finds this entry again. When
     * the TimerService is missing, the method returns empty and leaves the registry untouched.
     */
    public Optional<Timer> registerSchedulerAndStartTimer(Scheduler schedulerInstance,
            SchedulerConfig schedulerConfig) {
        SchedulerInformation schedulerInfo = schedulerInstance.getSchedulerInformation();
        String schedulerName = schedulerInfo.getName();

        TimerConfig timerConfig = createTimerConfig(schedulerName);

        TimerService timerSvc = getTimerService();
        if (timerSvc == null) {
            if (logger.isWarnEnabled()) {
                logger.warn(msgtext.getMessageTextSafely("IRSD0100W", new Object[] {}, Locale.getDefault()));
            }
            return Optional.empty();
        }

        // The timer is created before the registry is touched, so a date that fails to parse
        // throws ServiceRuntimeException and leaves the entry as it was.
        Timer timer = timerSvc.createCalendarTimer(convertScheduleExpressionFrom(schedulerConfig), timerConfig);
        if (logger.isDebugEnabled()) {
            logger.debug(msgtext.getMessageTextSafely("IRSD0101D", new Object[] { String.valueOf(timer.getInfo()) },
                    Locale.getDefault()));
        }
        // Stores latestSchedConfig as the cached config, which the next poll uses as the baseline
        // for its revision comparison.
        registerSchedulerInternal(schedulerName, schedulerInstance, schedulerConfig, timer);
        return Optional.of(timer);
    }

    /**
     * 指定した名称のスケジューラインスタンスが存在するかを判定する。
     * 
     * @param schedulerName
     *            スケジューラインスタンスの名称
     * @return 指定したスケジューラインスタンスが存在する場合は<code>true</code>、しない場合は<code>false</code>。
     */
    public boolean existsScheduler(String schedulerName) {
        if (schedulerName == null)
            return false;

        return schedulerRegistry.containsKey(schedulerName);
    }

    /**
     * 指定した名称のスケジューラインスタンスを取得する。<br>
     * 指定したスケジューラインスタンスが存在しない場合は空の<code>Optional</code>を返却する。<br>
     * <code>null</code>値をかえすことはない。
     * 
     * @param schedulerName
     *            スケジューラインスタンスの名称
     * @return 指定した名称のスケジューラインスタンス。指定したスケジューラインスタンスが存在しないときは空の<code>Optional</code>
     */
    public Optional<Scheduler> getScheduler(String schedulerName) {
        // An entry whose scheduler is null also gives an empty Optional, just as an unknown name
        // does.
        SchedulerTimerObject object = schedulerRegistry.get(schedulerName);
        Scheduler scheduler = object == null ? null : object.getScheduler();
        if (scheduler == null) {
            return Optional.empty();
        } else {
            return Optional.of(scheduler);
        }
    }

    /**
     * タイマーの満了を通知する。
     */
    @Timeout
    public void timeout(Timer timer) {
        if (timer == null)
            return;

        // Every timer created here carries a non-null String info from createTimerConfig, so a
        // null info means the timer did not come from this class.
        Serializable info = timer.getInfo();
        if (info == null) {
            // fail safe
            throw new IllegalStateException(
                    "fail safe:timer.getInfo() returned null value. Please check implementation of the framework."); //$NON-NLS-1$
        }

        String schedulerName = info.toString();

        // Routing uses only the info string, so a scheduler registered under this marker name
        // would be handled as the poll.
        if ("__SCHEDULER_CONFIG_MANAGEMENT_TIMER_".equals(schedulerName)) {
            // 定期実行スケジューラ設定変更監視タイマー
            handleTimeoutOfManagementTimer(timer);
        } else {
            handleTimeoutOfScheduler(timer, schedulerName);
        }
    }

    // ================================================================
    // 以下、アプリ稼動中のスケジューラ実行中に実行される処理群
    // ================================================================

    /**
     * 定期実行スケジューラ設定変更監視タイマーを再起動するユーティリティ
     */
    protected Timer createNextManagerTimer() {
        // 次の監視タイマを再起動
        try {
            // Replaces the cached global config when nothing is cached yet or the stored revision
            // differs. When no config is stored, or the lookup throws, the current one is kept and
            // the failure is only logged.
            globalConfigPersister.find("$$global_config$$GLOBAL_CONFIG").ifPresent(gc -> {
                // リビジョンが更新されていたら、新しいオブジェクトを受け入れる。そうでなければ、今まで通りに処理する。
                if (globalConfig == null || gc.get_rev() != globalConfig.get_rev()) {
                    synchronized (this) {
                        this.globalConfig = gc;
                    }
                }
            });
        } catch (RuntimeException e) {
            if (logger.isWarnEnabled()) {
                logger.warn(msgtext.getMessageTextSafely("IRSD0008E", new Object[] { e.getClass().getName(), e.getMessage() },
                        Locale.getDefault()), e);
            }
        }
        // The interval is in minutes. For example, 5 becomes 5*60*1000 = 300000 ms; the int
        // product stays in range up to 35791 minutes.
        int intervalMinutes = globalConfig.getSchedulerConfigChangesPollingInterval();
        TimerConfig timerConfig = createTimerConfig("__SCHEDULER_CONFIG_MANAGEMENT_TIMER_");
        // A single-action timer fires only once, so each poll has to arm the next one;
        // createTimerConfig makes it non-persistent.
        Timer timer = getTimerService().createSingleActionTimer(intervalMinutes * 60 * 1000, timerConfig);
        if (timer != null && logger.isDebugEnabled()) {
            try {
                // getNextTimeout can throw NoMoreTimeoutsException; it is caught so that debug
                // logging never stops the timer from being returned.
                logger.debug(msgtext.getMessageTextSafely("IRSD0004D", new Object[] { Integer.toString(intervalMinutes),
                        Iso8601DateFormatter.format(timer.getNextTimeout()) }, Locale.getDefault()));
            } catch (NoMoreTimeoutsException e) {
                // do nothing.
            }
        }
        return timer;
    }

    protected void handleTimeoutOfManagementTimer(Timer timer) {
        List<SchedulerConfig> schedConfigs;
        try {
            // A fresh query from the factory is passed unchanged to the persister; the result is
            // the set of configs this poll reconciles against.
            ModelQuery query = modelQueryFactory.newQuery();
            schedConfigs = modelPersister.find(query);
        } catch (RuntimeException e) {
            if (logger.isWarnEnabled()) {
                logger.warn(msgtext.getMessageTextSafely("IRSD0008E", new Object[] { e.getClass().getName(), e.getMessage() },
                        Locale.getDefault()), e);
            }
            // When the read fails, the registry is left as it is and only the next poll is armed,
            // so the poll keeps running despite errors.
            createNextManagerTimer();
            return;
        }

        // タイマー登録済みのスケジューラのID集合
        Set<String> cachedSchedulerNameSet = new HashSet<>();
        // A copy of the registered names is taken; each name met in the loop is removed, and
        // whatever remains afterwards has no stored config.
        cachedSchedulerNameSet.addAll(schedulerRegistry.keySet());

        for (SchedulerConfig latestSchedConfig : schedConfigs) {
            try {
                String schedulerName = latestSchedConfig.getSchedulerName();
                if (StringUtil.isEmpty(schedulerName))
                    continue;

                // Null here means either that no entry exists or that the entry was registered
                // through registerScheduler without a config; both cases count as a new addition.
                SchedulerConfig oldSchedulerConfig = getCachedSchedulerConfig(schedulerName);
                if (oldSchedulerConfig == null) {
                    // 新規追加
                    getCachedSchedulerInstance(schedulerName);
                    // The timer starts even when the config is inactive; handleTimeoutOfScheduler
                    // then skips each firing until the config turns active. A name with no
                    // registered instance passes null here, so the call throws and the catch below
                    // logs it on every poll.
                    registerSchedulerAndStartTimer(getCachedSchedulerInstance(schedulerName), latestSchedConfig);
                    cachedSchedulerNameSet.remove(schedulerName);
                    continue;
                }

                // Same revision: the config is unchanged, so the only action is to restart a timer
                // that has gone missing for an active config.
                if (oldSchedulerConfig.get_rev().equals(latestSchedConfig.get_rev())) {
                    // 変更なし
                    if (latestSchedConfig.isActive() && !existsTimer(schedulerName)) {
                        if (logger.isDebugEnabled()) {
                            logger.debug(
                                    msgtext.getMessageTextSafely("IRSD0106D", new Object[] { schedulerName }, Locale.getDefault()));
                        }
                        registerSchedulerAndStartTimer(getCachedSchedulerInstance(schedulerName), latestSchedConfig);
                    }
                    cachedSchedulerNameSet.remove(schedulerName);
                    continue;
                }

                if (!oldSchedulerConfig.get_rev().equals(latestSchedConfig.get_rev())) {
                    // 変わった

                    if (oldSchedulerConfig.isActive() && latestSchedConfig.isActive()) {
                        if (logger.isDebugEnabled()) {
                            logger.debug(msgtext.getMessageTextSafely("IRSD0104D", new Object[] { schedulerName },
                                    Locale.getDefault()));
                        }
                        // The old timer is cancelled before the new one is created, so one name
                        // never has two calendar timers; the new config becomes the cached one.
                        removeTimer(schedulerName);
                        registerSchedulerAndStartTimer(getCachedSchedulerInstance(schedulerName), latestSchedConfig);

                    } else if (oldSchedulerConfig.isActive() && !latestSchedConfig.isActive()) {
                        // The cached config is not replaced on this path, so later polls land here
                        // again, find no timer and do nothing.
                        if (existsTimer(schedulerName)) {
                            if (logger.isDebugEnabled()) {
                                logger.debug(msgtext.getMessageTextSafely("IRSD0105D", new Object[] { schedulerName },
                                        Locale.getDefault()));
                            }
                            removeTimer(schedulerName);
                        }
                    } else if (!oldSchedulerConfig.isActive() && latestSchedConfig.isActive()) {
                        // removeTimer clears any timer left from the new-addition path, which
                        // starts timers even for inactive configs, before the fresh one is
                        // created.
                        if (logger.isDebugEnabled()) {
                            logger.debug(
                                    msgtext.getMessageTextSafely("IRSD0107D", new Object[] { schedulerName }, Locale.getDefault()));
                        }
                        removeTimer(schedulerName);
                        registerSchedulerAndStartTimer(getCachedSchedulerInstance(schedulerName), latestSchedConfig);
                    } else if (!oldSchedulerConfig.isActive() && !latestSchedConfig.isActive()) {
                        // 関心から外れるので、補足しない。
                    }

                    // Each name handled in any branch is marked as seen, so it is not treated as
                    // deleted below.
                    cachedSchedulerNameSet.remove(schedulerName);
                    continue;
                }

                if (logger.isDebugEnabled()) {
                    logger.debug("failsafe :" + JsonUtil.toJson(latestSchedConfig)); //$NON-NLS-1$
                }
            } catch (RuntimeException e) {
                // The catch is per config, so one failing config is logged and the rest of the
                // loop still runs.
                if (logger.isWarnEnabled()) {
                    logger.warn(
                            msgtext.getMessageTextSafely("IRSD0008E", new Object[] { e.getClass().getName(), e.getMessage() },
                                    Locale.getDefault()),
                            e);
                }
            }
        } // end of fory-each

        // この時点でキャッシュ上に残っているスケジューラは永続化層から物理削除されたもの
        cachedSchedulerNameSet.forEach(schedulerName -> {
            // リソース削除前に警告ログ出力
            if (logger.isWarnEnabled()) {
                // Only the timer is cancelled and the entry stays. If a config with this name is
                // stored again, the next poll compares it with this old cached config instead of
                // treating it as new.
                logger.warn(msgtext.getMessageTextSafely("IRSD0103W", new Object[] { schedulerName }, Locale.getDefault()));
            }
            // タイマー削除
            removeTimer(schedulerName);
            // スケジューラインスタンスのキャッシュは残す。
        });

        // Rescheduled last, so one poll never overlaps the next. A failing find is caught above and
        // reschedules the poll there.
        createNextManagerTimer();

    }

    /**
     * The entry must exist, otherwise IllegalStateException is thrown. The config is reread from
     * the persister on each firing, so a changed active flag takes effect at the next firing
     * without waiting for a poll.
     */
    protected void handleTimeoutOfScheduler(Timer timer, String schedulerName) {
        Scheduler scheduler = getScheduler(schedulerName)
                .orElseThrow(() -> new IllegalStateException("failsafe. schedulerRegistry does not contains the key =" //$NON-NLS-1$
                        + schedulerName));

        Optional<SchedulerConfig> scheConfigOpt = modelPersister
                .find(SchedulerInternalUtil.generateSchedulerConfigInternalId(schedulerName));
        if (scheConfigOpt.isPresent()) {
            SchedulerConfig schedulerConfig = scheConfigOpt.get();
            if (!schedulerConfig.isActive()) {
                // An inactive config only logs a message; the calendar timer keeps running and
                // fires again on schedule.
                skipScheduler(timer, scheduler, schedulerConfig);
            }

            else if (matchesRuntimeEnvironment(scheduler.getSchedulerInformation(), schedulerConfig)) {
                // The schedule runs only when the config is active and the verifier accepts the
                // current environment.
                executeScheduler(timer, scheduler, schedulerConfig);
            } else {// 動作環境の不一致
                if (logger.isDebugEnabled()) {
                    logger.debug(
                            msgtext.getMessageTextSafely("IRSD0051D", new Object[] { schedulerName }, Locale.getDefault()));
                }
            }
        } else { // fail safe
            if (logger.isWarnEnabled()) {
                logger.warn(msgtext.getMessageTextSafely("IRSD0005W", new Object[] { scheduler.getSchedulerInformation().getName() },
                        Locale.getDefault()));
            }
            // With no stored config the timer is cancelled, but the registry entry stays for the
            // next poll.
            removeTimer(schedulerName);
        }
    }

    /**
     * 定期実行スケジューラが動作可能な環境に沿っているか再度確認する。
     * 
     * @param schedulerInfo
     * @param schedulerConfig
     * @return
     */
    protected boolean matchesRuntimeEnvironment(SchedulerInformation schedulerInfo, SchedulerConfig schedulerConfig) {
        // Delegates to the injected SchedulerRuntimeVerifier, so the placement rule can be swapped
        // without touching this class.
        return schedulerRuntimeVerifier.matchesRuntimeEnvironment(schedulerInfo, schedulerConfig);
    }

    /**
     * 定期実行スケジューラを実行する。
     * 
     * @param timer
     * @param scheduler
     * @param schedulerConfig
     */
    protected void executeScheduler(Timer timer, Scheduler scheduler, SchedulerConfig schedulerConfig) {
        // Parameters come from the freshly read config; a null map is replaced by an empty one, so
        // schedule never receives null.
        Map<String, String> parameters = schedulerConfig.getParameters();
        if (parameters == null) {
            parameters = new LinkedHashMap<>();
        }

        if (logger.isInfoEnabled()) {
            logger.info(
                    msgtext.getMessageTextSafely("IRSD0200I", new Object[] { scheduler.getSchedulerInformation().getName() },
                            Locale.getDefault()));
        }

        // The counter starts before schedule runs; its elapsed time goes into the info log and
        // into the execution log record.
        TimeCounter timeCounter = new TimeCounter();
        try {
            SchedulerOutput output = scheduler.schedule(parameters);
            boolean result = false;
            if (output == null) {
                if (logger.isErrorEnabled()) {
                    logger.error(msgtext.getMessageTextSafely("IRSD0028E",
                            new Object[] { scheduler.getSchedulerInformation().getName() }, Locale.getDefault()));
                }

                // An execution log record is written only when the config's isStored flag is set;
                // a null output is recorded as an empty Optional.
                if (schedulerConfig.isStored()) {
                    writeExecutionResultIntoLogDb(Optional.empty(), timeCounter, null);
                }

            } else {
                result = output.isSuccess();
                if (logger.isInfoEnabled()) {
                    // Both units are truncated. For example, 125000 ms is logged as 125 seconds
                    // and 2 minutes.
                    long elapsedTime = timeCounter.getElapsedTime();
                    logger.info(msgtext.getMessageTextSafely("IRSD0010I",
                            new Object[] { scheduler.getSchedulerInformation().getName(), result,
                                    TimeUnit.MILLISECONDS.toSeconds(elapsedTime), TimeUnit.MILLISECONDS.toMinutes(elapsedTime) },
                            Locale.getDefault()));
                }

                if (schedulerConfig.isStored()) {
                    writeExecutionResultIntoLogDb(Optional.of(output), timeCounter, null);
                }
            }

        } catch (SchedulerRuntimeException e) {
            if (logger.isErrorEnabled()) {
                logger.error(msgtext.getMessageTextSafely("IRSD0030E", new Object[] {
                        scheduler.getSchedulerInformation().getName(), e.getClass().getName(), e.getMessage() },
                        Locale.getDefault()), e);
            }

            if (schedulerConfig.isStored()) {
                writeExecutionResultIntoLogDb(Optional.empty(), timeCounter, null);
            }
        } catch (RuntimeException e) {
            if (logger.isErrorEnabled()) {
                logger.error(msgtext.getMessageTextSafely("IRSD0029E", new Object[] {
                        scheduler.getSchedulerInformation().getName(), e.getClass().getName(), e.getMessage() },
                        Locale.getDefault()), e);
            }

            if (schedulerConfig.isStored()) {
                writeExecutionResultIntoLogDb(Optional.empty(), timeCounter, null);
            }
        }
    }

    /**
     * スケジューラの処理ロジックを実行しないようにする。
     * 
     * @param timer
     *            スケジューラの実行完了時刻より生成された次の実行時刻を持つタイマー
     * @param scheduler
     *            スケジューラインスタンス
     * @param schedulerConfig
     *            スケジューラ設定オブジェクト
     */
    protected void skipScheduler(Timer timer, Scheduler scheduler, SchedulerConfig schedulerConfig) {

        // Only logs; the timer and the config are left unchanged, so the next firing checks the
        // stored config again.
        if (logger.isInfoEnabled()) {
            logger.info(msgtext.getMessageTextSafely("IRSD0102I",
                    new Object[] { scheduler.getSchedulerInformation().getName() }, Locale.getDefault()));
        }

    }

    /**
     * キャッシュ済みのスケジューラインスタンスを返却する。
     * <p>
     * 当メソッドはスケジューラのインスタンス化を行わない。すなわち新たなスケジューラを登録することはない。
     * <p>
     * キャッシュ済みのスケジューラインスタンスが存在しない場合、<code>null</code>を返却する。
     * 
     * @param schedulerName
     * @return キャッシュ済みのスケジューラ
     */
    protected Scheduler getCachedSchedulerInstance(String schedulerName) {
        SchedulerTimerObject sto = schedulerRegistry.get(schedulerName);
        return sto == null ? null : sto.getScheduler();
    }

    /**
     * 指定したスケジューラ設定をキャッシュ済みの設定内容で取得する。
     * <p>
     * 当メソッドはいかなる場合でも副作用を及ぼさない。情報の更新や登録もしない。<br>
     * スケジューラのキャッシュがない場合は<code>null</code>を返却する。
     * 
     * @param schedulerName
     *            スケジューラID（スケジューラ名：スケジューラ設定の主キー）
     * @return 設定ファイル値
     */
    protected SchedulerConfig getCachedSchedulerConfig(String schedulerName) {
        SchedulerTimerObject sto = schedulerRegistry.get(schedulerName);
        return sto == null ? null : sto.getSchedulerConfig();
    }

    /**
     * キャッシュされたスケジューラ設定を更新する。
     * 
     * @param schedulerName
     * @param schedulerConfig
     */
    protected void updateCachedSchedulerConfig(String schedulerName, SchedulerConfig schedulerConfig) {
        // 現在キャッシュしているスケジューラ設定ファイルを新しいもので更新する。
        if (schedulerRegistry.containsKey(schedulerName) && schedulerRegistry.get(schedulerName) != null) {
            // Only an existing entry is updated; an unknown name is ignored and no entry is
            // created.
            schedulerRegistry.get(schedulerName).setSchedulerConfig(schedulerConfig);
        }
    }

    /**
     * 定期実行スケジューラへ渡す実行時パラメータを生成する。
     * 
     * @param parameters
     *            永続化層からとりだしたスケジューラ設定<code>SchedulerConfig</code>が保持するスケジューラパラメータのリスト
     * @return 実行時パラメータ
     */
    protected Map<String, String> createParameters(List<SchedulerParameter> parameters) {
        // LinkedHashMap keeps list order, entries without a name are dropped, and duplicate names
        // keep the last value. For example, [a=1, (empty)=x, a=2] becomes {a=2}.
        Map<String, String> params = new LinkedHashMap<>();

        if (parameters != null) {
            parameters.stream().filter(p -> StringUtil.isNotEmpty(p.getName())).forEach(p -> {
                params.put(p.getName(), p.getValue());
            });
        }
        return params;
    }

    // getterはprotectedで対応
    protected TimerService getTimerService() {
        return timerService;
    }

    protected WebApplicationConfig getWebApplicationConfig() {
        return webApplicationConfig;
    }

    protected SchedulerConfigPersister getSchedulerConfigPersister() {
        return modelPersister;
    }

    private boolean existsTimer(String schedulerName) {
        // existsScheduler runs first, so get is reached only for a key that is present, and
        // registerSchedulerInternal never stores a null value.
        return existsScheduler(schedulerName) && schedulerRegistry.get(schedulerName).getTimer() != null;
    }

    private Optional<Timer> getTimer(String schedulerName) {
        Objects.requireNonNull(schedulerName);
        SchedulerTimerObject object = schedulerRegistry.get(schedulerName);
        if (object != null && object.getTimer() != null) {
            return Optional.of(object.getTimer());
        }
        return Optional.empty();
    }

    /**
     * Does nothing for a name with no running timer.
     */
    private void removeTimer(String schedulerName) {
        if (existsTimer(schedulerName)) {
            SchedulerTimerObject obj = schedulerRegistry.get(schedulerName);
            try {
                obj.getTimer().cancel();
            } catch (RuntimeException e) {
                if (logger.isErrorEnabled()) {
                    logger.error("failsafe. Exception Occurred.", e); //$NON-NLS-1$
                }
            }
            // The reference is cleared even when cancel throws, so the name then counts as having
            // no timer.
            obj.setTimer(null);
        }
    }

    private void registerSchedulerInternal(String schedulerName, Scheduler scheduler, SchedulerConfig schedulerConfig,
            Timer timer) {
        // An existing entry is updated in place; a key mapped to null is given a new object.
        if (schedulerRegistry.containsKey(schedulerName)) {
            SchedulerTimerObject object = schedulerRegistry.get(schedulerName);
            if (object != null) {
                object.setScheduler(scheduler);
                object.setSchedulerConfig(schedulerConfig);
                object.setTimer(timer);
            } else {
                object = new SchedulerTimerObject(scheduler, schedulerConfig, timer);
                schedulerRegistry.put(schedulerName, object);
            }
        } else {
            SchedulerTimerObject object = new SchedulerTimerObject(scheduler, schedulerConfig, timer);
            schedulerRegistry.put(schedulerName, object);
        }
    }

    /**
     * 指定した情報を持つ<code>TimerConfig</code>を生成する。
     * 
     * @param info
     *            タイマー情報（スケジューラ名）
     * @return タイマー設定
     */
    private TimerConfig createTimerConfig(String info) {
        // The info is the scheduler name that timeout routes on; the false flag makes the timer
        // non-persistent, so under the EJB timer rules it does not survive a server restart.
        Objects.requireNonNull(info);
        return new TimerConfig(info, false);
    }

    /**
     * <code>SchedulerConfig</code>の内容で<code>ScheduleExpression</code>を生成する。
     * 
     * @param schedulerConfig
     *            スケジューラ設定
     * @return スケジュール期間やタイミング
     */
    private ScheduleExpression convertScheduleExpressionFrom(SchedulerConfig schedulerConfig) {
        // Calendar fields are copied as strings, and the second is fixed at "0", so the timer
        // fires at second zero of each matching minute.
        ScheduleExpression exp = new ScheduleExpression();
        try {
            exp.dayOfMonth(schedulerConfig.getDayOfMonth());
            exp.dayOfWeek(schedulerConfig.getDayOfWeek());
            exp.hour(schedulerConfig.getHour());
            exp.minute(schedulerConfig.getMinute());
            exp.month(schedulerConfig.getMonth());
            exp.second("0");

            if (StringUtil.isNotEmpty(schedulerConfig.getStartDate())) {
                // Start and end are applied only when non-empty; an unparsable date becomes
                // ServiceRuntimeException with BAD_REQUEST.
                exp.start(Iso8601DateFormatter.parseIso8601DateString(schedulerConfig.getStartDate()));
            }
            if (StringUtil.isNotEmpty(schedulerConfig.getEndDate())) {
                exp.end(Iso8601DateFormatter.parseIso8601DateString(schedulerConfig.getEndDate()));
            }
            if (StringUtil.isNotEmpty(schedulerConfig.getTimeZoneId())) {
                try {
                    // TimeZone.getTimeZone returns GMT for an unknown ID. For example,
                    // "Asia/Tokyo" is kept, while an unrecognised ID becomes "GMT" instead of
                    // failing.
                    TimeZone tz = TimeZone.getTimeZone(schedulerConfig.getTimeZoneId());
                    exp.timezone(tz.getID());
                } catch (RuntimeException e) {
                }
            }

            return exp;
        } catch (ParseException e) {
            throw new ServiceRuntimeException(Response.Status.BAD_REQUEST, e.getMessage(), e);
        }
    }

    /**
     * A failure to build or store the log record is only logged, so executeScheduler never fails
     * because of its own log.
     */
    private void writeExecutionResultIntoLogDb(Optional<SchedulerOutput> output, TimeCounter timeCounter, String requester) {
        try {
            SchedulerExecutionLog schedExecLog = SchedulerInternalUtil.createSchedulerExecutionLog(output, timeCounter, null);
            logPersister.create(schedExecLog);
        } catch (RuntimeException e) {
            if (logger.isErrorEnabled()) {
                logger.error("", e); //$NON-NLS-1$
            }
        }
    }

    /**
     * Mutable holder for one registry value; a null timer marks a scheduler that is registered but
     * has no running timer.
     */
    private class SchedulerTimerObject {
        private Scheduler scheduler;
        private SchedulerConfig schedulerConfig;
        private Timer timer;

        public SchedulerTimerObject(Scheduler scheduler, SchedulerConfig schedulerConfig) {
            this(scheduler, schedulerConfig, null);
        }

        public SchedulerTimerObject(Scheduler scheduler, SchedulerConfig schedulerConfig, Timer timer) {
            this.scheduler = scheduler;
            this.schedulerConfig = schedulerConfig;
            this.timer = timer;
        }

        public Timer getTimer() {
            return timer;
        }

        public void setTimer(Timer timer) {
            this.timer = timer;
        }

        public SchedulerConfig getSchedulerConfig() {
            return schedulerConfig;
        }

        public void setSchedulerConfig(SchedulerConfig schedulerConfig) {
            this.schedulerConfig = schedulerConfig;
        }

        public Scheduler getScheduler() {
            return scheduler;
        }

        public void setScheduler(Scheduler scheduler) {
            this.scheduler = scheduler;
        }
    }
}
