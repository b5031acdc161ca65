/*
 * Decides whether a scheduler may run on this host by matching the host name, IP address and
 * instance index against regular expressions from a SchedulerConfig. The three local values are
 * read once in init after the container builds the bean. matchesRuntimeEnvironment only compares
 * against them. A value that could not be read stays null, and its check is skipped.
 */
package com.ibm.integratedrepository.webapp.tool.scheduler.impl;

import com.ibm.integratedrepository.webapp.model.config.SchedulerConfig;
import com.ibm.integratedrepository.webapp.tool.scheduler.SchedulerInformation;
import com.ibm.integratedrepository.webapp.tool.scheduler.SchedulerRuntimeVerifier;
import com.ibm.integratedrepository.webapp.util.RegexUtil;
import com.ibm.integratedrepository.webapp.util.StringUtil;
import com.ibm.integratedrepository.webapp.util.SystemPropertyUtil;
import com.ibm.integratedrepository.webapp.util.logger.Logger;
import com.ibm.integratedrepository.webapp.util.messagetext.MessageText;
import com.ibm.integratedrepository.webapp.util.messagetext.MessageTextFactory;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Locale;

import javax.annotation.PostConstruct;
import javax.enterprise.context.Dependent;

@Dependent
public class SchedulerRuntimeVerifierImpl implements SchedulerRuntimeVerifier {

    protected static final MessageText msgtext = MessageTextFactory.newInstance().createMessageText("messages");
    protected static final Logger logger = Logger.getLogger(SchedulerRuntimeVerifierImpl.class);

    private String myHostName = null;
    private String myIpAddress = null;
    private String myInstanceIndex = null;

    /**
     * If the local host lookup fails, all three values stay null, so any enabled scheduler
     * matches. If only the instance index lookup throws, the host name and IP are already set.
     * Either way the error is logged as IRSD0050E and the bean stays usable.
     */
    @PostConstruct
    private void init() {

        InetAddress inetaddr;

        try {

            inetaddr = InetAddress.getLocalHost();

            this.myHostName = inetaddr.getHostName();
            this.myIpAddress = inetaddr.getHostAddress();

            this.myInstanceIndex = getInstanceIndex();

        } catch (UnknownHostException | RuntimeException e) {

            if (logger.isErrorEnabled()) {

                String msg = msgtext.getMessageTextSafely("IRSD0050E",
                        new Object[] { e.getClass().getName(), e.getMessage() }, Locale.getDefault());

                logger.error(msg, e);
            }
        }
    }

    @Override
    public boolean matchesRuntimeEnvironment(SchedulerInformation schedulerInformation, SchedulerConfig schedulerConfig) {

        // Null inputs and disabled schedulers never match, whatever the patterns say.
        if (schedulerInformation == null || schedulerConfig == null || schedulerInformation.isDisabled() == true) {
            return false;
        }

        try {

            String bindHostRegExp         = schedulerConfig.getBindHostRegExp();
            String bindIpAddressRegExp    = schedulerConfig.getBindIpAddressRegExp();
            String bindInstanceIndexRegExp = schedulerConfig.getBindInstanceIndexRegExp();

            // RegDxp is not specified. this mean always run without verify environment
            boolean result = true;

            // A check applies only when both the pattern and the local value are non-empty;
            // otherwise result is left unchanged. Example: a host pattern app-.* on host app-1,
            // plus an IP pattern with no known IP address, gives true, because the IP check is
            // skipped.
            if (StringUtil.isNotEmpty(bindHostRegExp) && StringUtil.isNotEmpty(myHostName)) {
                result = RegexUtil.matches(myHostName, bindHostRegExp);
            }

            if (StringUtil.isNotEmpty(bindIpAddressRegExp) && StringUtil.isNotEmpty(myIpAddress)) {
                // Each later check is ANDed onto the earlier result, so one failing pattern makes
                // the whole match false.
                result = result && RegexUtil.matches(myIpAddress, bindIpAddressRegExp);
            }

            if (StringUtil.isNotEmpty(bindInstanceIndexRegExp) && StringUtil.isNotEmpty(myInstanceIndex)) {
                result = result && RegexUtil.matches(myInstanceIndex, bindInstanceIndexRegExp);
            }

            return result;

        } catch (RuntimeException e) {

            if (logger.isErrorEnabled()) {
                logger.error("Exception occurred on testing scheduler runtime environment", e);
            }

            // A runtime failure anywhere in the matching is logged and treated as no match.
            return false;
        }
    }

    private String getInstanceIndex() {

        // The CF_INSTANCE_INDEX environment variable wins. The system property is used only when
        // that variable is missing or empty, and null is returned when both are.
        String cfInstanceIndex = System.getenv("CF_INSTANCE_INDEX");

        if (StringUtil.isNotEmpty(cfInstanceIndex)) {
            return cfInstanceIndex;
        }

        String sysPropInstanceIndex = SystemPropertyUtil.getSystemProperty("com.ibm.integratedrepository.webapp.INSTANCE_INDEX");

        if (StringUtil.isNotEmpty(sysPropInstanceIndex)) {
            return sysPropInstanceIndex;
        }

        return null;
    }
}
