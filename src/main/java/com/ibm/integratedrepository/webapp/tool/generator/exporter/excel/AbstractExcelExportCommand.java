/*
 * Helpers for writing repository models into a sheet of an Excel template. The row and column
 * helpers find their positions through workbook-level named ranges called after the column names:
 * the first name gives the header row and the data start row, and every name gives its column
 * index. getTargetModels picks the list of models to export from ModelCache by reading the
 * subclass's generic type argument. setModelClassCells writes one model's class name, then its
 * attribute values in the cells to its right, attaching to each a cell comment built by
 * getAttributeDescription. columnNames starts empty, and while it stays empty the row helpers
 * return the default indices.
 */
package com.ibm.integratedrepository.webapp.tool.generator.exporter.excel;

import com.ibm.integratedrepository.webapp.model.AbstractModel;
import com.ibm.integratedrepository.webapp.model.ModelCache;
import com.ibm.integratedrepository.webapp.model.application.Actor;
import com.ibm.integratedrepository.webapp.model.application.BusinessCategory;
import com.ibm.integratedrepository.webapp.model.application.Component;
import com.ibm.integratedrepository.webapp.model.application.Event;
import com.ibm.integratedrepository.webapp.model.application.Operation;
import com.ibm.integratedrepository.webapp.model.application.Project;
import com.ibm.integratedrepository.webapp.model.application.Screen;
import com.ibm.integratedrepository.webapp.model.application.Usecase;
import com.ibm.integratedrepository.webapp.model.config.Attribute;
import com.ibm.integratedrepository.webapp.model.config.AttributeType;
import com.ibm.integratedrepository.webapp.model.config.ConfigModelType;
import com.ibm.integratedrepository.webapp.model.config.ModelClass;
import com.ibm.integratedrepository.webapp.model.data.Code;
import com.ibm.integratedrepository.webapp.model.data.DataDomain;
import com.ibm.integratedrepository.webapp.model.data.DataItem;
import com.ibm.integratedrepository.webapp.model.data.Entity;
import com.ibm.integratedrepository.webapp.model.data.PrimitiveType;
import com.ibm.integratedrepository.webapp.model.tag.Tag;
import com.ibm.integratedrepository.webapp.model.user.User;
import com.ibm.integratedrepository.webapp.util.ModelCacheUtil;
import com.ibm.integratedrepository.webapp.util.PoiExcelUtli;
import com.ibm.integratedrepository.webapp.util.logger.Logger;
import com.ibm.integratedrepository.webapp.util.messagetext.MessageText;
import com.ibm.integratedrepository.webapp.util.messagetext.MessageTextFactory;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.ClientAnchor;
import org.apache.poi.ss.usermodel.Comment;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.Drawing;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.util.CellRangeAddress;

/**
 * Abstract class of export command for the injection.
 * <br>
 * Implementations shall specify a generic type of parameter.
 * @param &lt;T&gt; The class extends {@link AbstractModel}
 */
public abstract class AbstractExcelExportCommand<T extends AbstractModel> implements ExcelExportCommand {

	/**
	 * Value of not applicable.
	 */
	protected static final String NOT_APPLICABLE = "not_applicable";
	
	/**
	 * Value of not supported.
	 */
	public static final String NOT_SUPPORTED = "**NOT_SUPPORTED**";
	
	/**
	 * Static, so all instances of all command classes share one message text loaded from
	 * "messages".
	 */
	protected static final MessageText msgtext = MessageTextFactory.newInstance().createMessageText("messages");
	/**
	 * getClass() runs on the instance, so the logger is named after the concrete subclass, not
	 * this class.
	 */
	protected final Logger logger = Logger.getLogger(getClass());

	/**
	 * Sheetname for template.
	 */
	protected String sheetName = null;

	/**
	 * Column names of template.
	 */
	protected List<String> columnNames = new ArrayList<>();

	/**
	 * Get header row index of template.
	 * @param sheet Sheet
	 * @param columnNames Column names
	 * @return Row number for header information
	 */
    protected int getHeaderRowIndex(Sheet sheet, List<String> columnNames) {
    	
		// Only the first column name decides the header row; an empty list skips the lookup
		// entirely.
		if (!columnNames.isEmpty()) {
	
			// The range named after the first column marks the header; if it covers rows 2 to 3,
			// the header row is 3.
			CellRangeAddress address = PoiExcelUtli.getNamedCellRangeAddress(sheet.getWorkbook(), columnNames.get(0));
			
			if (address != null) {
		
				return address.getLastRow();
			
			}
		
		} 

		// Reached when the list is empty or the first name is not defined in the workbook.
		return ExportExcelDataConstants.DEFAULT_HEADER_ROW_INDEX;

	}

	/**
	 * Get data start row index of template.
	 * @param sheet Sheet
	 * @param columnNames Column names
	 * @return Row number for data 
	 */
    protected int getStartRowIndex(Sheet sheet, List<String> columnNames) {
    	
		if (!columnNames.isEmpty()) {
	
			CellRangeAddress address = PoiExcelUtli.getNamedCellRangeAddress(sheet.getWorkbook(), columnNames.get(0));
			
			if (address != null) {
		
				// Data begins one row below the header found by the same lookup, so a named range
				// ending at row 3 gives a start row of 4.
				return address.getLastRow() + 1;
			
			}
		
		} 

		// Used in the same cases as the default header row, when there is no name list or no
		// matching range.
		return ExportExcelDataConstants.DEFAULT_START_ROW_INDEX;

	}

	/**
	 * Get column name and index of all columns of template. 
	 * @param sheet Sheet
	 * @param columnNames List of column names
	 * @return Map(key : column name, value : index of the column name)
	 */
    protected Map<String, Integer> getColumnNameIndices(Sheet sheet, List<String> columnNames) {

		// Column names without a matching named range are left out, so callers must expect get()
		// to return null for them.
		Map<String, Integer> columnNameIndices = new HashMap<>();

		for (String columnName : columnNames) {

			CellRangeAddress address = PoiExcelUtli.getNamedCellRangeAddress(sheet.getWorkbook(), columnName);
		
			if (address != null) {

                // Only the first column of the range counts, so a name covering columns B to C
                // maps to index 1.
                columnNameIndices.put(columnName, address.getFirstColumn());
                
            }

		}

		return columnNameIndices;

    }   

    /**
     * Gets the List of model objects.
     * @param modelCache ModelCache
     * @return The List of model objects
     */
	@SuppressWarnings("unchecked")
	protected List<T> getTargetModels(final ModelCache modelCache) {
    	
		// This cast holds only when the concrete class extends this class directly with a concrete
		// type argument; an intermediate raw or generic subclass breaks it.
		final ParameterizedType type = (ParameterizedType) this.getClass().getGenericSuperclass();
        final Type typeArgument = type.getActualTypeArguments()[0];
        final Class<T> parameterizedClass = (Class<T>) typeArgument;
        
        // Exact class equality is used, so a subclass of one of these model types matches no
        // branch.
        if (User.class == parameterizedClass) {
        	
        	return (List<T>) modelCache.getUsers();
        
        } else if (Entity.class == parameterizedClass) {
        	
            return (List<T>) modelCache.getEntities();
        
        } else if (DataItem.class == parameterizedClass) {
            	
           return (List<T>) modelCache.getDataItems();
        
        } else if (DataDomain.class == parameterizedClass) {
        	
            return (List<T>) modelCache.getDataDomains();
        
        } else if (Code.class == parameterizedClass) {
        	
            return (List<T>) modelCache.getCodes();
        
        } else if (PrimitiveType.class == parameterizedClass) {
        	
            return (List<T>) modelCache.getPrimitiveTypes();
        
        } else if (Project.class == parameterizedClass) {
        	
            return (List<T>) modelCache.getProjects();
        
        } else if (Actor.class == parameterizedClass) {
        	
            return (List<T>) modelCache.getActors();
        
        } else if (BusinessCategory.class == parameterizedClass) {
        	
            return (List<T>) modelCache.getBusinessCategories();
        
        } else if (Usecase.class == parameterizedClass) {
        	
            return (List<T>) modelCache.getUsecases();
        
        } else if (Screen.class == parameterizedClass) {
        	
            return (List<T>) modelCache.getScreens();
        
        } else if (Component.class == parameterizedClass) {
        	
            return (List<T>) modelCache.getComponents();
        
        } else if (Operation.class == parameterizedClass) {
        	
            return (List<T>) modelCache.getOperations();
        
        } else if (Event.class == parameterizedClass) {
        	
            return (List<T>) modelCache.getEvents();
        
        } else if (ModelClass.class == parameterizedClass) {
        	
            return (List<T>) modelCache.getModelClasses();
        
        } else if (AttributeType.class == parameterizedClass) {
        	
            return (List<T>) modelCache.getAttributeTypes();
        
        } else if (Tag.class == parameterizedClass) {
        	
            return (List<T>) modelCache.getTags();
        
        }
        
        // Any type argument not listed in the chain above ends here.
        throw new IllegalStateException("failsafe");
    	
	}
    
    /**
     * To mapping model class on the template.
     * @param modelClassCell Cell for model class
     * @param modelCache ModelCache 
     * @param model AbstractModel
     */
	protected void setModelClassCells(final Cell modelClassCell, final ModelCache modelCache, final T model) {
        
    	// The helper and drawing are fetched once and reused for every comment added in the loop
    	// below.
    	final CreationHelper helper = modelClassCell.getSheet().getWorkbook().getCreationHelper();
        final Drawing drawing = modelClassCell.getSheet().createDrawingPatriarch();
        
        //Sets model class name
        modelClassCell.setCellValue(ModelCacheUtil.getConfigModelName(modelCache, ConfigModelType.ModelClass, model.getModelClassRefId()));

        final List<Attribute> attributes = model.getAttributes();
        
        // With no attributes, only the model class name cell is written.
        if (attributes == null || attributes.isEmpty()) {
            return;
        }
        
        //To set attributes 
        final Row row = modelClassCell.getRow();
        // The row and column of the class cell are the anchor for placing comments and stepping
        // through attribute columns.
        int rowIndex = modelClassCell.getRowIndex();
        int columnIndex = modelClassCell.getColumnIndex();
        
        for (Attribute attribute : attributes) {
            
        	// The column advances before the null check, so a null attribute still takes up its
        	// column and the ones after it keep their places: with the class cell in column 2,
        	// attributes [a, null, b] go to columns 3 and 5, and column 4 is left as it was.
        	columnIndex++;
            
            if (attribute == null) {
                continue;
            }

            // An existing cell is reused so any template content or formatting on it is kept; a
            // new cell is created only when none exists.
            Cell attributeCell = row.getCell(columnIndex);
            
            if (attributeCell == null) {
                attributeCell = row.createCell(columnIndex);
            }

    		// The result is null when the attribute has no type id or the id matches no attribute
    		// type, and in that case no comment is added.
    		String description = getAttributeDescription(modelCache, attribute.getAttributeTypeRefId());
    		
    		//Comment sets. 
    		if (description != null) {

			    ClientAnchor anchor = helper.createClientAnchor();  
			    // The comment box moves with the cells when they shift, but keeps its size.
			    anchor.setAnchorType(ClientAnchor.AnchorType.MOVE_DONT_RESIZE);
			    anchor.setCol1(columnIndex);  
			    // The box starts at the attribute cell and spans COMMENT_CELL_COLUMN_SIZE columns
			    // and COMMENT_CELL_ROW_SIZE rows from there.
			    anchor.setCol2(columnIndex + ExportExcelDataConstants.COMMENT_CELL_COLUMN_SIZE);  
			    anchor.setRow1(rowIndex);  
			    anchor.setRow2(rowIndex + ExportExcelDataConstants.COMMENT_CELL_ROW_SIZE);  
			    
			    Comment comment = drawing.createCellComment(anchor);     
			    comment.setString(helper.createRichTextString(description));
				
			    // A comment already on a reused template cell is replaced by this one.
			    attributeCell.setCellComment(comment);
    		
    		}

            //Sets value  
            attributeCell.setCellValue(attribute.getValue());
           
        }
        
    }

	/**
	 * To get attribute's description. 
	 * <br> 
	 * Description is the following format.
	 * <ol>
	 * <li>name</li>
	 * <li>alias name</li>
	 * <li>type</li>
	 * <li>description</li>
	 * </ol>
	 * @param modelCache ModelCache
	 * @param _id id of the attribute type model
	 * @return Description of the attribute
	 */
	protected String getAttributeDescription(final ModelCache modelCache, final String _id) {
    	
        // With no id there is nothing to look up, so there is no description.
        if (_id == null) {
        	
            return null;
        
        }

        // Each call scans every attribute type in the cache; if ids repeat, which match findAny
        // returns is not fixed.
        final Optional<AttributeType> optional = modelCache.getAttributeTypes().stream().filter(model -> _id.equals(model.get_id())).findAny();
        
        if (!optional.isPresent()) {
        	
            return null;
        
        }

        final AttributeType attributeType = optional.get();

        // Builds four tab-separated label lines; a null field shows up as the text "null" because
        // of string concatenation.
        return "Name:\t" + attributeType.getName()
        		+ "\nAlias:\t" + attributeType.getAliasName()
        		+ "\nType:\t" + attributeType.getType()
        		+ "\nDescription:\t" + attributeType.getDescription();
        
    }
    
}
