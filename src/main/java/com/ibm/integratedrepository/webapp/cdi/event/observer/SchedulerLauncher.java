/*
 * Starts the scheduling work once the web application reaches POST_INITIALIZED. consume takes the
 * scheduler instances from the application configuration and passes them to launchSchedulerTimers,
 * then starts the manager's master timer, with an info message before and after both steps.
 * launchSchedulerTimers loads the stored scheduler configs once and pairs each usable scheduler
 * with the config whose id matches. It starts a timer for active configs and only registers the
 * others. All registration and timer work is handed to the injected SchedulerManager.
 */
package com.ibm.integratedrepository.webapp.cdi.event.observer;

import com.ibm.integratedrepository.webapp.cdi.event.WebApplicationLifecycleEvent;
import com.ibm.integratedrepository.webapp.cdi.event.WebApplicationLifecycleEventType;
import com.ibm.integratedrepository.webapp.cdi.qualifier.WebApplicationLifecycleEventQualifier;
import com.ibm.integratedrepository.webapp.model.config.SchedulerConfig;
import com.ibm.integratedrepository.webapp.model.config.SchedulerConfigPersister;
import com.ibm.integratedrepository.webapp.model.query.ModelQuery;
import com.ibm.integratedrepository.webapp.model.query.ModelQueryFactory;
import com.ibm.integratedrepository.webapp.tool.scheduler.Scheduler;
import com.ibm.integratedrepository.webapp.tool.scheduler.SchedulerInformation;
import com.ibm.integratedrepository.webapp.tool.scheduler.SchedulerInternalUtil;
import com.ibm.integratedrepository.webapp.tool.scheduler.SchedulerManager;
import com.ibm.integratedrepository.webapp.util.Iso8601DateFormatter;
import com.ibm.integratedrepository.webapp.util.StringUtil;
import com.ibm.integratedrepository.webapp.util.logger.Logger;
import com.ibm.integratedrepository.webapp.util.messagetext.MessageText;
import com.ibm.integratedrepository.webapp.util.messagetext.MessageTextFactory;

import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import javax.ejb.NoMoreTimeoutsException;
import javax.ejb.Timer;
import javax.enterprise.context.Dependent;
import javax.enterprise.event.Observes;
import javax.enterprise.inject.spi.EventMetadata;
import javax.inject.Inject;

/**
 * A CDI event observer to launch the scheduler timers and the scheduler master timer.
 */
@Dependent
public class SchedulerLauncher {
    private Logger logger = Logger.getLogger(SchedulerLauncher.class);
    private MessageText msgtext = MessageTextFactory.newInstance().createMessageText("messages");
    /**
     * The three injected collaborators stay null on an instance built with new, so the launch
     * methods depend on CDI creating this observer.
     */
    @Inject
    private SchedulerManager schedulerManager;
    @Inject
    protected ModelQueryFactory modelQueryFactory;
    @Inject
    private SchedulerConfigPersister schdulerConfigPersister;
    
    public void consume(
            @Observes @WebApplicationLifecycleEventQualifier(WebApplicationLifecycleEventType.POST_INITIALIZED) WebApplicationLifecycleEvent event, 
            EventMetadata metadata) {
        if (logger.isInfoEnabled()) {
            logger.info(msgtext.getMessageTextSafely("IRSD0001I", new Object[0]));
        }
        List<Scheduler> schedulerList = event.getWebApplicationConfig().getAllSchedulerInstances();
        // Timers for the individual schedulers are set up before the master timer is launched.
        launchSchedulerTimers(schedulerList);
        launchSchedulerMasterTimer();
        if (logger.isInfoEnabled()) {
            logger.info(msgtext.getMessageTextSafely("IRSD0002I", new Object[0]));
        }
    }
    
    protected void launchSchedulerMasterTimer() {
        schedulerManager.launchManagerTimer();
    }

    protected void launchSchedulerTimers(List<Scheduler> schedulerList) {
        // The configs are read once, before the loop, and every scheduler is matched against this
        // same list instead of being queried on its own.
        ModelQuery query = modelQueryFactory.newQuery();
        List<SchedulerConfig> configs = schdulerConfigPersister.find(query);
        schedulerList.forEach(scheduler -> {
            SchedulerInformation schedulerInfo = scheduler.getSchedulerInformation();
            // A scheduler with no information, marked disabled, or with an empty name is skipped
            // after a warning that names its class. Such a scheduler is not registered with the
            // manager at all.
            if (schedulerInfo == null || schedulerInfo.isDisabled() || StringUtil.isEmpty(schedulerInfo.getName())) {
                if (logger.isWarnEnabled()) {
                    logger.warn(msgtext.getMessageTextSafely("IRSD0003W", new Object[]{scheduler.getClass().getName()}, Locale.getDefault()));
                }
                return;
            }
            schedulerManager.registerScheduler(scheduler); // register the schedule execution implementation regardless of the config setting 
            String schedulerName = schedulerInfo.getName(); 
            // Only the first config whose _id equals the internal id generated from the scheduler
            // name is used. A scheduler with no matching config stays registered only through the
            // earlier registerScheduler call, with no config and no timer.
            configs.stream().
                    // find the config of this scheduler
                    filter(c -> SchedulerInternalUtil.generateSchedulerConfigInternalId(schedulerName).equals(c.get_id())).
                    findFirst().ifPresent(config -> {
                        // A RuntimeException from registering or starting one scheduler is logged
                        // as a warning with the scheduler name, and the loop goes on with the
                        // remaining schedulers.
                        try {
                            if (config.isActive()) { // active schedulers config
                                Optional<Timer> timer = schedulerManager.registerSchedulerAndStartTimer(scheduler, config);
                                // The next timeout is only read when info logging is on. A timer
                                // with no further timeouts throws NoMoreTimeoutsException, which
                                // only suppresses this message.
                                if (timer.isPresent() && logger.isInfoEnabled()) {
                                    try {
                                        Date nextTimeoutDate = timer.get().getNextTimeout();
                                        logger.info(msgtext.getMessageTextSafely("IRSD0006I", new Object[]{schedulerName, Iso8601DateFormatter.format(nextTimeoutDate)}, Locale.getDefault()));
                                    } catch (NoMoreTimeoutsException e) {
                                        // ignore 
                                    }
                                }
                            } else {
                                // An inactive config is registered together with its scheduler,
                                // but no timer is started for it.
                                schedulerManager.registerScheduler(scheduler, config);
                            }
                        } catch (RuntimeException e) {
                            if (logger.isWarnEnabled()) {
                                logger.warn(msgtext.getMessageTextSafely("IRSD0007W", new Object[]{schedulerName}, Locale.getDefault()), e);
                            }
                        }
                    });
        });
    }
}
