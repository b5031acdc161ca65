/*
 * Writes code definitions to the code definition sheet of a template workbook, one row per coded
 * value, after filling the header sheet from the first code. Codes are optionally limited to
 * published ones and sorted by name, and each code's values are sorted by name; codes with no
 * values add no rows. Columns are located by their header names, and absent ones are skipped.
 */
package com.ibm.integratedrepository.webapp.tool.generator.builtin.exporter.excel.impl;

import com.ibm.integratedrepository.webapp.model.ModelCache;
import com.ibm.integratedrepository.webapp.model.data.Code;
import com.ibm.integratedrepository.webapp.model.data.CodedValue;
import com.ibm.integratedrepository.webapp.tool.generator.builtin.document.AbstractQpitFormatExcelSpreadSheetGenerator;
import com.ibm.integratedrepository.webapp.tool.generator.builtin.exporter.excel.sheet.QpitCodeDefinitionConfig;
import com.ibm.integratedrepository.webapp.tool.generator.builtin.exporter.excel.sheet.QpitHeaderSheetConfig;
import com.ibm.integratedrepository.webapp.tool.generator.exporter.ExportParameter;
import com.ibm.integratedrepository.webapp.tool.generator.exporter.excel.AbstractModelListExcelExportCommand;
import com.ibm.integratedrepository.webapp.util.PoiExcelUtli;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.enterprise.context.RequestScoped;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;

@RequestScoped
public class QpitCodeDefinitionExcelExportCommand extends AbstractModelListExcelExportCommand<Code> {

	public QpitCodeDefinitionExcelExportCommand() {
		// テンプレートExcelでのシート名を設定(必須)
		sheetName = "コード定義";
	}

	protected void processTargetModels(Workbook workbook, List<Code> models, ModelCache modelCache, ExportParameter parameter) {
		// The header is filled from the first code of the unfiltered list, before the published
		// filter.
		if(models.size()>0) {
			processHeaderSheet(workbook,models.get(0));
		}
		// ■コードモデルから出力対象のものを抽出
		List<Code> _models;
		// Without the published-only flag the caller's list itself is used, so the sort below
		// reorders it in place.
		if (getPublishedOnly()) {
			_models = getPublishedModels(models);
		} else {
			_models = models;
		}

		// ■Excelファイルの出力対象データシートを特定
		Sheet sheet = PoiExcelUtli.getTargetSheet(workbook, "コード定義");

		// ■データ出力対象カラムの位置を取得
		// シートから対象カラムが存在しているかをチェック
		List<String> columnNames = Stream.of(QpitCodeDefinitionConfig.ColumnName.values()).map(v -> v.get())
				.collect(Collectors.toList());

		// 対象カラムが存在する場合は、対象カラムのインデックスを取得する
		Map<String, Integer> columnNameIndices = getColumnNameIndices(sheet, columnNames);

		
		// ■ソート対象のプロパティでソートする
		Collections.sort(_models, (codeName1, codeName2) -> getName(codeName1).compareTo(getName(codeName2)));


		// ■一行毎の出力処理
		// 出力開始行の位置取得
		int currentRowIndex = getStartRowIndex(sheet, columnNames);

		// テンプレートで設定されている最初の行をコピーの元ネタにする
		Row startRow = sheet.getRow(currentRowIndex);
		// The template's first data row is the style source for rows created later, and it is
		// created here if undefined.
		if (startRow == null) {
			startRow = sheet.createRow(currentRowIndex);
		}

		// 出力行対象Row
		Row currentRow;
		
		for (Code model : _models) {
		    // The code's own value list is sorted in place below, so the model keeps the new order
		    // after export.
		    List<CodedValue> codedValues = model.getCodedValues();
		    // A code without values writes nothing, not even its name.
		    if (codedValues == null || codedValues.isEmpty()) {
		        continue;
		    }
		    //codedValuesを名前でソートします。
	        Collections.sort(codedValues, (codeNameEn1, codeNameEn2) -> getValueName(codeNameEn1).compareTo(getValueName(codeNameEn2)));
		    // Values are sorted by name with null entries first as empty names; those null entries
		    // are skipped here without using a row.
		    for (CodedValue codedValue : codedValues) {
		        if(codedValue==null) {
		            continue;
		        }
    			
    			currentRow = sheet.getRow(currentRowIndex);
    			// Rows past the template are created with the start row's style.
    			if (currentRow == null) {
    				currentRow = sheet.createRow(currentRowIndex);
    				PoiExcelUtli.copyRowStyle(currentRow, startRow);
    			}
                 
                for (QpitCodeDefinitionConfig.ColumnName columnName : QpitCodeDefinitionConfig.ColumnName
                        .values()) {
    
                    // ■ 素材がシート内に存在しない場合は、処理しない
                    if (!columnNameIndices.containsKey(columnName.get())) {
                        continue;
                    }
    
                    // CREATE_NULL_AS_BLANK yields a blank cell where none exists, so cell is never
                    // null.
                    Cell cell = currentRow.getCell(columnNameIndices.get(columnName.get()),
                            Row.MissingCellPolicy.CREATE_NULL_AS_BLANK);
    
                    // カラム名ごとに値を設定
                    switch (columnName) {
                        case ROWINDEX:
                            // The counter runs across all codes, so numbering is continuous: with
                            // start row index 6 the first value gets 1 and the next gets 2, even
                            // when the code changes.
                            cell.setCellValue(currentRowIndex-5);
                            break;
                        case CODE:
                            // The code name is repeated on every row of its values.
                            cell.setCellValue(model.getName());
                            break;
                        case VALUE:
                            cell.setCellValue(codedValue.getValue());
                            break;
                        case NAME:
                            cell.setCellValue(codedValue.getName());
                            break;
                        case OTHER_NAME:
                            cell.setCellValue(codedValue.getAliasName());
                            break;
                        case DESCRIPTION:
                            // Null or empty descriptions become an empty string.
                            String des = (codedValue.getDescription() != null && !codedValue.getDescription().isEmpty()) ? codedValue.getDescription() : "" ;
                            cell.setCellValue(des);
                            break;
                        default:
                            cell.setCellValue("**NOT_SUPPORTED**");
                            break;
                    }
    
                }
                // 行番号を次に動かす
                currentRowIndex++;
		    }
		}
	}

	/**
	 * Writes document metadata and the code's audit fields into the header sheet, each at the last
	 * row of the workbook name matching the column and at that column's index; columns without an
	 * index or a name are skipped.
	 */
	protected void processHeaderSheet(Workbook workbook,Code code) {
		// テンプレートからヘッダー用シートを取得
		Sheet headerSheet = PoiExcelUtli.getTargetSheet(workbook, "ヘッダー");
		
		// シートから対象カラムが存在しているかをチェック
		List<String> columnNames = Stream.of(QpitHeaderSheetConfig.ColumnName.values()).map(v -> v.get())
				.collect(Collectors.toList());
		
		// 対象カラムが存在する場合は、対象カラムのインデックスを取得
		Map<String, Integer> columnNameIndices = getColumnNameIndices(headerSheet, columnNames);
		
		// 転記対象セルの位置を特定する。
		//		本クラスでは、各カラム名に対応したセル名を用意しているので、それをPOI側の機能で特定する
		// カラム分繰り返し
		int currentRowIndex = 0, currentColumnIndex = 0;
		Row row = null;
		Cell cell = null;
		
		// 対象カラムが存在する場合のみ処理を行う
		if (columnNames.isEmpty() == false) {
			for (QpitHeaderSheetConfig.ColumnName clName : QpitHeaderSheetConfig.ColumnName.values()) {

				// 素材がシート内に存在しない場合は、処理しない
				if (!columnNameIndices.containsKey(clName.get())) {
					continue;
				}

				// カラムなどを指定するCellRangeAddressを取得する
				CellRangeAddress address;
				// A null range means the template defines no name for this column.
				address = PoiExcelUtli.getNamedCellRangeAddress(headerSheet.getWorkbook(), clName.get());
				
                // 素材がシート内に存在しない場合は、処理しない
                if (address == null) {
                    continue;
                }

				currentRowIndex = address.getLastRow();
				currentColumnIndex = columnNameIndices.get(clName.get());
								
				row = headerSheet.getRow(currentRowIndex);
				cell = row.getCell(currentColumnIndex);
				
				// カラム名ごとに値を設定
				switch (clName) {
				case SYSTEM_NAME:
					// Unlike the business category export, the system name comes from the
					// inherited systemName field.
					cell.setCellValue(systemName);
					break;
				case SUB_SYSTEM_NAME:
					cell.setCellValue(subSystemName);
					break;
				case DOC_ID:
					cell.setCellValue(docID);
					break;
				case DOC_NAME:
					cell.setCellValue(docName);
					break;
				case CREATED_BY:
					cell.setCellValue(code.getCreatedBy());
					break;
				case CREATED_DATE:
					// Dates are converted from ISO 8601 text by the generator's helper.
					cell.setCellValue(AbstractQpitFormatExcelSpreadSheetGenerator.convertIso8601ToSimpleDateFormatQpitString(code.getCreatedDate()));
					break;
				case UPDATED_BY:
					cell.setCellValue(code.getUpdatedBy());
					break;
				case UPDATED_DATE:
					cell.setCellValue(AbstractQpitFormatExcelSpreadSheetGenerator.convertIso8601ToSimpleDateFormatQpitString(code.getUpdatedDate()));
					break;
				default:
					cell.setCellValue("**NOT_SUPPORTED**");
				}
			}
		}
	}
	
	/**
	 * Joins the coded value names with newlines, skipping null entries and null names; names A,
	 * null and B give "A\nB". Null or empty input returns null, while a list of only null names
	 * returns an empty string.
	 */
	protected String getCodedValueNameList(List<CodedValue> codedValues) {
		if (codedValues == null || codedValues.isEmpty()) {
			return null;
		}
		return codedValues.stream().sequential().filter(Objects::nonNull).map(codedValue -> codedValue.getName())
				.filter(Objects::nonNull).collect(Collectors.joining("\n"));
	}
    private String getName(Code model) {
        return model.getName();
    }
    private String getValueName(CodedValue codedValue) {
        // Null entries and values without a name sort first, as an empty name.
        return codedValue == null || codedValue.getName() == null ? "" : codedValue.getName();
    }

}
