/*
 * Adapts a POI Workbook and a file name to the ExportResult interface. The workbook is turned into
 * bytes only when getInputStream is called. The response message list starts empty and is returned
 * as the live list.
 */
package com.ibm.integratedrepository.webapp.tool.generator.exporter.excel;

import com.ibm.integratedrepository.webapp.model.ResponseMessage;
import com.ibm.integratedrepository.webapp.tool.generator.exporter.ExportResult;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Workbook;

/**
 * Excel 形式のエクスポート結果.
 * <p>
 * 出力データはワークブックを書き出したバイト列として返す。
 * </p>
 */
public class ExcelExportResult implements ExportResult {

	/**
	 * ワークブック
	 */
	private Workbook workbook = null;

	/**
	 * ファイル名
	 */
	private String fileName = null;

	/**
	 * 応答メッセージ
	 */
	private List<ResponseMessage> responseMessages = new ArrayList<>();

	/**
	 * ワークブックを書き出したバイト列を取得します。
	 * @return ワークブックの内容
	 */
	@Override
	public InputStream getInputStream() {
		// The whole workbook is written into memory first. Each call writes it again and returns a
		// new stream that starts at byte zero.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			// setWorkbook must be called before this. With no workbook set, the call on null fails
			// with NullPointerException.
			this.workbook.write(baos);
		} catch (IOException e) {
			// The IOException is rethrown unchecked because this override declares no checked
			// exception.
			throw new UncheckedIOException(e);
		}
		return new ByteArrayInputStream(baos.toByteArray());
	}

	@Override
	public List<ResponseMessage> getResponseMessages() {
		// Returns the live list, so messages added to it go with this result.
		return this.responseMessages;
	}

	@Override
	public String getFileName() {
		return this.fileName;
	}

	/**
	 * ファイル名を設定します。
	 * @param fileName ファイル名
	 */
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * ワークブックを設定します。
	 * @param workbook ワークブック
	 */
	public void setWorkbook(Workbook workbook) {
		this.workbook = workbook;
	}
}
