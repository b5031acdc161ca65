package com.ibm.integratedrepository.webapp.model.log;

import com.ibm.integratedrepository.webapp.model.ResponseMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * スケジューラ実行結果ログです。
 * スケジューラの 1 回の実行について、成否、終了コード、開始日時と終了日時、応答メッセージを記録します。
 *
 * @see com.ibm.integratedrepository.webapp.model.log.AsyncExecutionResultLog
 */
public class SchedulerExecutionLog extends AsyncExecutionResultLog {
	/**
	 * Kept stable so serialized result logs stay compatible.
	 */
	private static final long serialVersionUID = 4674888087060805522L;

	/** 実行の成否 */
	private boolean success = false;

	/** 終了コード（未設定の場合は null） */
	private Integer exitCode = null;

	/** 実行開始日時（ISO-8601 形式） */
	private String startDate = null;

	/** 実行終了日時（ISO-8601 形式） */
	private String endDate = null;

	/** 応答メッセージ */
	private List<ResponseMessage> messages = new ArrayList<>();

	/**
	 * コンストラクタです。
	 * モデルタイプは、 {@link LogModelType#SchedulerExecutionLog} に設定されます。
	 */
	public SchedulerExecutionLog() {
		super();
		// Set after super() so this value replaces any model type the parent constructor assigns.
		modelType = LogModelType.SchedulerExecutionLog.getModelType();
	}

	/**
	 * 実行の成否を取得します。
	 * @return 成功した場合は true
	 */
	public boolean isSuccess() {
		return success;
	}

	/**
	 * 実行の成否を設定します。
	 * @param success 成功した場合は true
	 */
	public void setSuccess(boolean success) {
		this.success = success;
	}

	/**
	 * 終了コードを取得します。
	 * @return 終了コード
	 */
	public Integer getExitCode() {
		// Null means no exit code was recorded, which is distinct from 0.
		return exitCode;
	}

	/**
	 * 終了コードを設定します。
	 * @param exitCode 終了コード
	 */
	public void setExitCode(Integer exitCode) {
		this.exitCode = exitCode;
	}

	/**
	 * 実行開始日時を取得します。
	 * @return 実行開始日時（ISO-8601 形式）
	 */
	public String getStartDate() {
		return startDate;
	}

	/**
	 * 実行開始日時を設定します。
	 * @param startDate 実行開始日時（ISO-8601 形式）
	 */
	public void setStartDate(String startDate) {
		// The string is stored as given; the ISO-8601 form is not checked or parsed here.
		this.startDate = startDate;
	}

	/**
	 * 実行終了日時を取得します。
	 * @return 実行終了日時（ISO-8601 形式）
	 */
	public String getEndDate() {
		return endDate;
	}

	/**
	 * 実行終了日時を設定します。
	 * @param endDate 実行終了日時（ISO-8601 形式）
	 */
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	/**
	 * 応答メッセージを取得します。
	 * @return 応答メッセージ
	 */
	public List<ResponseMessage> getMessages() {
		return messages;
	}

	/**
	 * 応答メッセージを設定します。
	 * @param messages 応答メッセージ
	 */
	public void setMessages(List<ResponseMessage> messages) {
		// Unlike the initial empty list, a null argument is stored, so getMessages can return null
		// after this call.
		this.messages = messages;
	}

}
