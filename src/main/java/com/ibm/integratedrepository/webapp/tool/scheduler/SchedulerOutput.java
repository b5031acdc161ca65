/*
 * Result of one scheduler run: a success flag, an optional exit code, arbitrary serializable data,
 * a key-value list and messages. SchedulerManager reads isSuccess for its completion log, and
 * passes the whole output into the execution log when the config is stored.
 */
package com.ibm.integratedrepository.webapp.tool.scheduler;

import com.ibm.integratedrepository.webapp.model.KeyValuePair;
import com.ibm.integratedrepository.webapp.model.ResponseMessage;

import java.io.Serializable;
import java.util.List;

public interface SchedulerOutput extends Serializable {

    /**
     * 処理結果が成功か失敗を返却する。
     * 
     * @return 成功した場合は<code>true</code>,<br>
     *         失敗した場合は<code>false</code>.
     */
    public boolean isSuccess();

    public void setSuccess(boolean success);

    /**
     * The boxed Integer allows the exit code to be absent as null.
     */
    public Integer getExitCode();
    
    public void setExitCode(Integer exitCode);
    
    public void resetExitCode();
    /**
     * 任意のデータを返却する。
     * 
     * @return 任意のデータ。
     */
    public Serializable getData();
    
    public void setData(Serializable data);
    
    /**
     * 処理結果のKey-Value列を取得する。
     * 
     * @return Key-Value列
     */
    public List<KeyValuePair> getValues();
    
    public void setValues(List<KeyValuePair> values);
    
    /**
     * 処理結果のメッセージ列を取得する。
     * 
     * @return メッセージ列
     */
    public List<ResponseMessage> getResponseMessages();

    public void setResponseMessages(List<ResponseMessage> responseMessages);
    
    public void addResponseMessage(ResponseMessage responseMessage);
    
    public void clearResponseMessages();

}
