package com.ibm.integratedrepository.webapp.model;

import com.ibm.integratedrepository.webapp.cdi.event.ModelValidationEvent;
import com.ibm.integratedrepository.webapp.exception.ModelValidationRuntimeException;
import com.ibm.integratedrepository.webapp.util.logger.Logger;
import com.ibm.integratedrepository.webapp.util.messagetext.MessageText;
import com.ibm.integratedrepository.webapp.util.messagetext.MessageTextFactory;

import java.util.ArrayList;
import java.util.List;

import javax.enterprise.inject.spi.EventMetadata;

/**
 * Base class for model validation logic.
 *
 * @param <T>
 *   Target model class which should extend AbstractModel.
 */
public abstract class AbstractModelValidator<T extends AbstractModel> {


    /**
     * Created per instance under the concrete subclass name, so log output names the real
     * validator.
     */
    private Logger logger = Logger.getLogger(this.getClass());
    /**
     * Messages come from the "messages" resource for localized logging.
     */
    private MessageText msgtext = MessageTextFactory.newInstance().createMessageText("messages");

    /**
     * @return
     *   The Logger instance.
     */
    protected Logger getLogger() {
        return this.logger;
    }

    /**
     * @return
     *   The MessageText instance for i18n logging.
     */
    protected MessageText getMessageText() {
        return this.msgtext;
    }

    /**
     * Create an instance of response message list.
     *
     * @return
     *   the instance of the response message list.
     */
    protected List<ResponseMessage> createResponseMessages() {
        return new ArrayList<>();
    }

    /**
     * Create an instance of response message.
     *
     * @param summary
     *   The summary message text.
     * @param detail
     *   The detail message text.
     * @return
     *   The instance of response message.
     *   The message level is error.
     */
    protected ResponseMessage createErrorResponseMessage(String summary, String detail) {
        // Every response made by this helper has ERROR level.
        return new ResponseMessage(ResponseMessageLevel.ERROR, summary, detail);
    }


    /**
     * The method entry point to be invoked from CDI event.
     *
     * @param event
     *   The instance of ModelValidationEvent.
     * @param metadata
     *   The instance of CDI event metadata.
     * @throws ModelValidationRuntimeException
     */
    public abstract void validate(ModelValidationEvent event, EventMetadata metadata) throws ModelValidationRuntimeException;

}
