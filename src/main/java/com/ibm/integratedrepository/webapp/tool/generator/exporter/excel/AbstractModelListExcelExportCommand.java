/*
 * Base for Excel commands that lay out a whole model list themselves. execute only fetches the
 * models and passes them to processTargetModels, wrapping any failure as one sheet error. The
 * helpers support a layout where each model row names its model class and carries attribute values
 * in extra columns added to the right of a description column. getModelClassAttributeNames decides
 * those columns, setQpitAttributeColumn creates them and returns a name-to-index map, and
 * setQpitModelClassAttributes uses that map to place each model's values. Both paths derive a
 * column name from an attribute type the same way, so the map keys match.
 */
package com.ibm.integratedrepository.webapp.tool.generator.exporter.excel;

import com.ibm.integratedrepository.webapp.model.AbstractModel;
import com.ibm.integratedrepository.webapp.model.ModelCache;
import com.ibm.integratedrepository.webapp.model.config.Attribute;
import com.ibm.integratedrepository.webapp.model.config.AttributeType;
import com.ibm.integratedrepository.webapp.model.config.ConfigModelType;
import com.ibm.integratedrepository.webapp.tool.generator.exporter.ExportParameter;
import com.ibm.integratedrepository.webapp.util.ModelCacheUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

public abstract class AbstractModelListExcelExportCommand<T extends AbstractModel> 
	extends AbstractExcelExportCommand<T> {

    /**
     * Always added as the last attribute column, after every name collected from the models.
     */
    final public static String COLUMN_NAME_ROW_DELETED = "行削除";
    /**
     * Written into the model class cell when a class reference is set but resolves to no name.
     */
    final public static String NOT_FOUND = "**NOT_FOUND**";

	protected boolean publishedOnly;
    protected String projectId;
	
    protected String systemName;
    protected String subSystemName;
    protected String docID;
    protected String docName;
    
	public String getSystemName() {
		return systemName;
	}
	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}

	public String getSubSystemName() {
		return subSystemName;
	}
	public void setSubSystemName(String subSystemName) {
		this.subSystemName = subSystemName;
	}
	public String getDocID() {
		return docID;
	}
	public void setDocID(String docID) {
		this.docID = docID;
	}

	public String getDocName() {
        return docName;
    }
    public void setDocName(String docName) {
        this.docName = docName;
    }

    public boolean getPublishedOnly() {
		return publishedOnly;
	}
	public void setPublishedOnly(boolean publishOnly) {
		this.publishedOnly = publishOnly;
	}
	
	 public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public AbstractModelListExcelExportCommand() {

	    super();
	}

	@Override
    public void execute(Workbook workbook, ModelCache modelCache, ExportParameter parameter) {

        try {

            List<T> allModels = getTargetModels(modelCache);
            
            processTargetModels(workbook, allModels, modelCache, parameter);
        }
        catch (Exception e) {
            // Handled as in the row-by-row command: the failure is logged, then rethrown as
            // IllegalArgumentException with IRGN0300E naming the sheet.
            String msg = msgtext.getMessageTextSafely("IRGN0300E", new Object[] { sheetName }, Locale.getDefault());
            if (logger.isErrorEnabled()) {
                logger.error(msg, e);
            }
            throw new IllegalArgumentException(msg, e);
        }
    }

    abstract protected void processTargetModels(final Workbook workbook,
                                                final List<T> models,
                                                final ModelCache modelCache, ExportParameter parameter);
    
    /**
     * Scans every attribute type in the cache for a matching id; a null id or no match gives null,
     * and with duplicate ids any one match may be returned.
     */
    protected AttributeType getAttributeType(ModelCache modelCache, String _id) {
    	if (_id == null) {
    		return null;
    	}
    	
    	Optional<AttributeType> optional = modelCache.getAttributeTypes().stream().filter(
    			model -> {return _id.equals(model.get_id());})
		        .findAny();
    	
    	if (!optional.isPresent()) {
    		return null;
    	}
    	
    	return optional.get();
    }
    
    /**
     * Column names are kept distinct in first-seen order across all models: models with attributes
     * [A, B] and [B, C] give [A, B, C, COLUMN_NAME_ROW_DELETED].
     */
    protected List<String> getModelClassAttributeNames(List<T> models, ModelCache modelCache) {
    	
    	List<String> attributeColumnNames = new ArrayList<String>();
    	
    	for (T _model : models) {
    		
    		List<Attribute> attributes = _model.getAttributes();
    		
    		for (Attribute attribute : attributes) {
    			if (attribute == null) {
    				continue;
    			}
    			// id of attribute type
    			AttributeType attributeType = getAttributeType(modelCache, attribute.getAttributeTypeRefId());
    			
    			String _columnName = getAttributeColumnName(attributeType);
    			if (!attributeColumnNames.contains(_columnName)) {
    			    attributeColumnNames.add(_columnName);
    			}
    		}
    	}
    	
        attributeColumnNames.add(COLUMN_NAME_ROW_DELETED);
    	
    	return attributeColumnNames;
    }
    
    /**
     * Extends the header area to the right, one column per name, starting just right of
     * description_colunm_index. The column-name bar row must sit two rows above the start row and
     * the column-name row one row above it, with cells in the description column. Example: index 4
     * and names [A, B, X] give columns 5, 6, 7 and the map {A=5, B=6, X=7}.
     */
    protected Map<String, Integer> setQpitAttributeColumn(Workbook workbook, 
            Sheet sheet, int description_colunm_index,
            List<String> columnNames, List<String> attributeColumnNames) {

        // step1=========================================
        // copy style
        int currentRowIndex = getStartRowIndex(sheet, columnNames);
        Row startRow = sheet.getRow(currentRowIndex);
        if (startRow == null) {
            startRow = sheet.createRow(currentRowIndex);
        }

        // step2=========================================
        Map<String, Integer> attributeColumnMap = new HashMap<>();

        // - column name bar
        Row colunmNameBarRow = sheet.getRow(currentRowIndex - 2);
        // - column name
        Row colunmNameRow = sheet.getRow(currentRowIndex - 1);

        // title row
        for (int i = 0; i < attributeColumnNames.size(); i++) {

            // colunm name bar cell
            // copy style
            Cell _preColunmNameBarCell = colunmNameBarRow.getCell(description_colunm_index + i);
            Cell _curColunmNameBarCell = colunmNameBarRow.getCell(description_colunm_index + 1 + i);
            // Cells that already exist keep their template style. A new cell copies the style of
            // its left neighbour, which for later columns is the cell made in the previous pass,
            // so the style chains rightward.
            if (_curColunmNameBarCell == null) {
                _curColunmNameBarCell = colunmNameBarRow.createCell(description_colunm_index + 1 + i);

                // The last new bar cell gets a cloned style with a thin right border; cloning
                // leaves the neighbour's shared style unchanged.
                if (i == (attributeColumnNames.size() - 1)) {

                    CellStyle newStyle = workbook.createCellStyle();
                    newStyle.cloneStyleFrom(_preColunmNameBarCell.getCellStyle());

                    newStyle.setBorderRight(BorderStyle.THIN);

                    _curColunmNameBarCell.setCellStyle(newStyle);
                }
                else {
                    _curColunmNameBarCell.setCellStyle(_preColunmNameBarCell.getCellStyle());
                }
            }

            // column name cell
            // copy style
            Cell _preColunmNameCell = colunmNameRow.getCell(description_colunm_index + i);
            Cell _curColunmNameCell = colunmNameRow.getCell(description_colunm_index + 1 + i);
            if (_curColunmNameCell == null) {
                _curColunmNameCell = colunmNameRow.createCell(description_colunm_index + 1 + i);
                _curColunmNameCell.setCellStyle(_preColunmNameCell.getCellStyle());
            }
            // set value
            _curColunmNameCell.setCellValue(attributeColumnNames.get(i));

            // leave map
            attributeColumnMap.put(attributeColumnNames.get(i), description_colunm_index + 1 + i);

            // data cell
            // copy style
            Cell _preValueCell = startRow.getCell(description_colunm_index + i);
            // Only the start row gets styled cells in the new columns.
            Cell _curValueCell = startRow.getCell(description_colunm_index + 1 + i);
            if (_curValueCell == null) {
                _curValueCell = startRow.createCell(description_colunm_index + 1 + i);
                _curValueCell.setCellStyle(_preValueCell.getCellStyle());
            }
        }
		return attributeColumnMap;
	}
	/**
	 * Writes each attribute value into the row of modelClassCell, at the column the map gives for
	 * its type's column name. The map is expected to come from setQpitAttributeColumn, built with
	 * names from getModelClassAttributeNames for the same models.
	 */
	protected void setQpitModelClassAttributes(ModelCache modelCache, T model, Map<String, Integer> attributeColumnMap,
			Cell modelClassCell) {
		List<Attribute> attributes = model.getAttributes();
		
		if (attributes == null || attributes.isEmpty()) {
			return;
		}
		
		Row row = modelClassCell.getRow();
		
		for (Attribute attribute : attributes) {
			if (attribute == null) {
				continue;
			}
			// id of attribute type
			AttributeType attributeType = getAttributeType(modelCache, attribute.getAttributeTypeRefId());
			// Attributes whose type is not in the cache are skipped, since they have no column
			// name.
			if (attributeType == null) {
				continue;
			}
			
			String _columnName = getAttributeColumnName(attributeType);
			// With a null or empty map, every attribute is skipped.
			if (attributeColumnMap == null || attributeColumnMap.isEmpty()) {
				continue;
			}
			
			int _columnIndex = attributeColumnMap.get(_columnName);
			
			Cell attributeCell = row.getCell(_columnIndex);
			// A cell missing from the row is created without a style.
			if (attributeCell == null) {
				attributeCell = row.createCell(_columnIndex);
			}
			attributeCell.setCellValue(attribute.getValue());
		}
	}
    
	/**
	 * Shows the model class alias, falling back to the class name when the alias is null or empty.
	 * Example: alias "" and name "Server" write "Server". A set reference that resolves to neither
	 * writes NOT_FOUND, and no reference writes an empty string.
	 */
	protected void setModelClassName(ModelCache modelCache, T model, Cell modelClassCell) {
		
	    String modelName = ModelCacheUtil.getConfigModelName(modelCache, ConfigModelType.ModelClass, model.getModelClassRefId());
	    
	    String modelAliaslName = getConfigModelAliasName(modelCache, ConfigModelType.ModelClass, model.getModelClassRefId());
	    
	    String _name = (modelAliaslName == null || modelAliaslName.isEmpty()) ? modelName : modelAliaslName;
		
	    if (model.getModelClassRefId() != null && !model.getModelClassRefId().isEmpty()) {
    		if (_name != null && !_name.isEmpty()) {
    		    modelClassCell.setCellValue(_name);
    		}
    		else {
    			modelClassCell.setCellValue(NOT_FOUND);
    		}
    	}
    	else {
    		// clear presetting data
    		modelClassCell.setCellValue("");
    	}
	}
    
    /**
     * Returns a new list holding only the published models, in their original order; the input
     * list is left unchanged.
     */
    protected List<T> getPublishedModels(List<T> models) {
		
        final List<T> models_published = new ArrayList<>();
		    // function of output target model
		    models.forEach((T model) -> {
		       if (model.isPublished()) {
		           models_published.add(model);
		       }
		    });
	    
		return models_published;
	}
    
	protected String getConfigModelAliasName(ModelCache modelCache, ConfigModelType modelType, String _id) {
		
		AbstractModel model = ModelCacheUtil.getConfigModel(modelCache, modelType, _id);
		
		// Null when no config model of that type has the id.
		return (model != null) ? model.getAliasName() : null;
	}
	
	/**
	 * Uses the alias unless it is null or empty, and otherwise the name; both column building and
	 * value writing go through here, so their keys agree.
	 */
	private String getAttributeColumnName(AttributeType attributeType) {
		
		if (attributeType == null) {
			return null;
		}
		
		String colName = ((attributeType.getAliasName() == null) || (attributeType.getAliasName().isEmpty())) ? 
				attributeType.getName() : attributeType.getAliasName();
		
		return colName;
	}
}
