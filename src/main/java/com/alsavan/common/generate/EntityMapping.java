/*
 * Builds the JSON layout for a form designer from an entity's fields that carry Column.
 * getEntityMappings reflects over the fields and creates one EntityMapping for each, copying
 * required, remote-existence and regex rules from the validation annotations. generateJson then
 * wraps every mapping in its own grid row with fresh random keys and adds a config block. That
 * config reads the static formWidth and formHeight at call time, so they must be set before
 * generateJson runs, as main does. The class also converts booleans to and from the "0"/"1"
 * strings that ToFormHtml and ToSetValScript read from form JSON.
 */
package com.alsavan.common.generate;

import com.alibaba.fastjson.JSONObject;
import com.alsavan.common.mybatis.annotation.Column;
import com.alsavan.common.mybatis.annotation.Table;
import com.alsavan.common.spring.SpringContextUtils;
import com.alsavan.common.validate.annotation.Regular;
import com.alsavan.common.validate.annotation.Regulars;
import com.alsavan.common.validate.annotation.RemoteExist;
import com.alsavan.common.validate.annotation.Required;
import com.alsavan.module.dev.entity.service.DevEntityService;
import com.alsavan.module.dev.ui.list.entity.DevUiList;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.reflect.FieldUtils;

public class EntityMapping {
    /**
     * Mutable statics that every generateJson call in the JVM reads through getConfig, so one
     * caller's change affects all later output.
     */
    static int formWidth = 500;
    static int formHeight = 600;
    /**
     * Holds the map from getConOptions, whose only entry is a distinct remoteFunc name.
     */
    private Map<String, String> optionsAlsaVan;
    private Integer id;
    private String formId;
    private String entId;
    private String attrName;
    private String attrNameOne;
    private String attrNameMany;
    private String title;
    private String placeholder;
    private String type;
    private String defaultValue;
    private String p1;
    private String p2;
    private String p3;
    private String changeScript;
    private String attrs;
    private String divAttrs;
    private String isInsertRead;
    private String isUpdateRead;
    /**
     * getEntityMappings sets this to the 1-based position among Column fields, and generateJson
     * matches it against its row counter.
     */
    private Integer rowNumber; // 行数
    /**
     * getEntityMappings does not set this, so each generated cell carries a null columnNumber.
     */
    private Integer columnNumber; // 列数
    private String isShow;

    /**
     * True only when the field has Required; requiredMessage stays null otherwise.
     */
    private boolean required;
    private String requiredMessage;
    /**
     * Holds the simple class name of the controller named by RemoteExist, not a flag;
     * ToFormHtml.factoryForm adds the remoteExist marker for any non-empty value.
     */
    private String remoteExist;
    private String remoteExistMessage;

    /**
     * Current epoch milliseconds, an underscore and four random digits. getEntityMappings builds
     * model as type + "_" + key and sets no type there, so the model text begins with null_.
     */
    private String key;
    private String model;
    private ArrayList rules;
    private List<RegularsEntityMapping> regulars;


    /**
     * For each row number 1..n, the inner loop gathers every mapping with that number into a cell
     * map holding span 12 and a one-element list, and sortListRow then orders the cells and
     * rewrites span. A row with at least one cell becomes a grid entry with its own key, model
     * grid_<key> and options; empty rows are dropped. With three Column fields the result holds
     * three grid entries, each with one cell of span 24, plus the config block.
     */
    public static String generateJson(Object ent) {
        String key = "";
        List<EntityMapping> list = getEntityMappings(ent);

        List<Map<String, Object>> listRow = new ArrayList<>();
        List<Map<String, Object>> countList = new ArrayList<>();

        // 行数
        int row = 1;
        for (int i = 0; i < list.size(); i++) {
            EntityMapping entityMapping = list.get(i);

            // Both collections are rebuilt for each row, so cells from an earlier row do not leak
            // into the next grid entry.
            listRow = new ArrayList<>();
            Map<String, Object> columns = new HashMap<>();

            for (int j = 0; j < list.size(); j++) {
                EntityMapping entityMappingj = list.get(j);
                // getEntityMappings numbers the mappings 1..n, so each field has a row of its own.
                if (entityMappingj.getRowNumber() == row) {
                    Map<String, Object> rowMap = new HashMap<>();
                    rowMap.put("columnNumber", entityMappingj.getColumnNumber());
                    rowMap.put("span", 12);
                    List<EntityMapping> cellList = new ArrayList<>();
                    cellList.add(entityMappingj);
                    rowMap.put("list", cellList);
                    listRow.add(rowMap);

                    if (listRow.size() != 0) {
                        // Sorting after each addition keeps span equal to 24 divided by the
                        // current cell count, so the last call leaves the final value; two cells
                        // end with span 12 each.
                        sortListRow(listRow);
                    }
                    columns.put("columns", listRow);
                }
            }

            if (listRow.size() != 0) {
                // A fresh key per grid row; rows built within the same millisecond differ only by
                // the four random digits.
                key = new Date().getTime() + "_" + getFixLengthString(4);
                columns.put("type", "grid");
                columns.put("title", "栅格布局");
                columns.put("icon", "icon-grid-");
                columns.put("key", key);
                columns.put("model", "grid_" + key);
                columns.put("options", getOptions());
                columns.put("rules", new ArrayList<>());

                countList.add(columns);
            }

            row++;
        }

        // The top-level object pairs the grid rows under list with the form settings under config.
        Map<String, Object> m = new HashMap<>();
        m.put("list", countList);
        m.put("config", getConfig());

        // Plain text replace renames the optionsAlsaVan property to options; any value containing
        // that text is renamed too.
        String json = JSONObject.toJSONString(m).replace("optionsAlsaVan", "options");

        return json;
    }

    /**
     * Prints the layout for DevUiList at 1000 by 400 and doubles every single quote, which is how
     * SQL escapes quotes inside string literals.
     */
    public static void main(String[] args) {
        DevUiList organ = new DevUiList();

        formWidth = 1000;
        formHeight = 400;

        String json = generateJson(organ);
        json = json.replace("'", "''");
        System.out.println(json);

    }

    /**
     * Fixed label layout and size settings, the current static width and height, and an empty
     * globalScript, which is the key ToFormHtml.getGlobalScript reads from a form's config.
     */
    private static Map<String, Object> getConfig() {
        Map<String, Object> map = new HashMap<>();
        String key = new Date().getTime() + "_" + getFixLengthString(3);

        map.put("labelWidth", 100);
        map.put("labelPosition", "left");
        map.put("size", "small");
        map.put("formWidth", formWidth);
        map.put("formHeight", formHeight);
        map.put("globalScript", "");

        return map;
    }

    /**
     * Resolves DevEntityService from the Spring context on each call, so it works only once that
     * context has been set up.
     */
    public static Object getObjectByEnt(Integer entId) {
        DevEntityService devEntityService = SpringContextUtils.getBean(DevEntityService.class);
        return devEntityService.getObjectById(entId);
    }

    /**
     * Finds the field by name through FieldUtils.getField, which returns null when no accessible
     * field matches. A missing field, or a field without Column, ends in a NullPointerException
     * because neither result is checked.
     */
    public static String getEntByColumnName(Object entObj, String entName) {

        Field field = FieldUtils.getField(entObj.getClass(), entName);

        Column column = field.getAnnotation(Column.class);
        return column.name();
    }

    /**
     * Same lookup as getEntByColumnName, but returns the annotation itself, or null when the field
     * has no Column.
     */
    public static Column getEntByColumn(Object entObj, String entName) {

        Field field = FieldUtils.getField(entObj.getClass(), entName);

        return field.getAnnotation(Column.class);
    }

    /**
     * Each field gets a distinct remoteFunc name of the form func_<millis>_<five digits>.
     */
    private static Map<String, String> getConOptions() {
        Map<String, String> map = new HashMap<>();
        String key = new Date().getTime() + "_" + getFixLengthString(5);
        map.put("remoteFunc", "func_" + key);
        return map;
    }

    /**
     * Grid row options with no gutter, start justification, top alignment and a distinct
     * func_<millis>_<three digits> name.
     */
    private static Map<String, Object> getOptions() {
        Map<String, Object> map = new HashMap<>();
        String key = new Date().getTime() + "_" + getFixLengthString(3);
        map.put("gutter", 0);
        map.put("justify", "start");
        map.put("align", "top");
        map.put("remoteFunc", "func_" + key);
        return map;
    }

    /**
     * Returns strLength pseudo-random digits. (1 + r) * 10^n lies in [10^n, 2 * 10^n), so its text
     * starts with 1 and the next n characters are kept; for n = 4 and r = 0.5 the value is 15000.0
     * and the result is 5000. Callers pass 3 to 5, where the value stays below 10^7 and
     * Double.toString prints plain digits.
     */
    private static String getFixLengthString(int strLength) {
        Random rm = new Random();
        double pross = (1 + rm.nextDouble()) * Math.pow(10, strLength);
        String fixLengthString = String.valueOf(pross);
        return fixLengthString.substring(1, strLength + 1);
    }

    /**
     * Orders cells by columnNumber compared as text, so 10 sorts before 2. It then gives every
     * cell an equal share of the 24-unit grid by integer division, so five cells get span 4 each.
     */
    private static void sortListRow(List<Map<String, Object>> listRow) {
        // 根据 list 的 columnNumber 进行排序
        Collections.sort(listRow, new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> o1, Map<String, Object> o2) {
                return o1.get("columnNumber").toString().compareTo(o2.get("columnNumber").toString());
            }
        });
        for (int i = 0; i < listRow.size(); i++) {
            Map<String, Object> rowMap = listRow.get(i);
            rowMap.put("span", 24 / listRow.size());
        }
    }

    /**
     * 构建映射List
     */
    private static List<EntityMapping> getEntityMappings(Object obj) {
        // Only Column-annotated fields become mappings, including fields inherited from
        // superclasses, since getAllFields walks the hierarchy; validation annotations on other
        // fields are ignored.
        Table table = obj.getClass().getAnnotation(Table.class);
        Field[] fields = FieldUtils.getAllFields(obj.getClass());
        List<EntityMapping> listEntityMapping = new ArrayList<>();
        for (int i = 0; i < fields.length; i++) {
            Field field = fields[i];
            Column column = field.getAnnotation(Column.class);
            Required required = field.getAnnotation(Required.class);

            Regulars regulars = field.getAnnotation(Regulars.class);
            RemoteExist remoteExist = field.getAnnotation(RemoteExist.class);

            if (column != null) {
                EntityMapping entityMapping = new EntityMapping();
                entityMapping.setAttrName(field.getName());
                // Numbering by list size gives consecutive row numbers even when unannotated
                // fields lie between annotated ones.
                entityMapping.setRowNumber(listEntityMapping.size() + 1);
                entityMapping.setDefaultValue("");
                entityMapping.setOptionsAlsaVan(getConOptions());

                if (remoteExist != null) {
                    entityMapping.setRemoteExist(remoteExist.controller().getSimpleName());
                    entityMapping.setRemoteExistMessage(remoteExist.messages());

                }

                if (required == null) {
                    entityMapping.setRequired(false);
                } else {
                    entityMapping.setRequired(true);
                    entityMapping.setRequiredMessage(required.messages());
                }

                // A field without Regulars gets an empty list rather than null.
                entityMapping.setRegulars(getListRegularsEntityMapping(regulars));
                String key = new Date().getTime() + "_" + getFixLengthString(4);
                entityMapping.setKey(key);
                entityMapping.setModel(entityMapping.getType() + "_" + key);
                entityMapping.setRules(new ArrayList<>());
                listEntityMapping.add(entityMapping);
            }
        }
        return listEntityMapping;
    }

    /**
     * 获取多条验证配置
     */
    private static List<RegularsEntityMapping> getListRegularsEntityMapping(Regulars regulars) {
        // Converts each Regular in the container into a RegularsEntityMapping: type is the rule's
        // numeric id as text, and up to three vals fill p1, p2 and p3 by position. A rule is added
        // only when vals is non-null; with zero or more than three vals it is added with no
        // parameters set.
        List<RegularsEntityMapping> list = new ArrayList<>();
        if (regulars == null) {
            return list;
        }
        Regular[] regular = regulars.value();
        if (regular == null) {
            return list;
        }
        for (int i = 0; i < regular.length; i++) {
            Regular reg = regular[i];
            RegularsEntityMapping regularsEntityMapping = new RegularsEntityMapping();
            regularsEntityMapping.setType(Integer.toString(reg.value().getId()));
            regularsEntityMapping.setMessages(reg.messages());
            if (reg.vals() != null) {
                if (reg.vals().length == 1) {
                    regularsEntityMapping.setP1(reg.vals()[0]);
                }
                if (reg.vals().length == 2) {
                    regularsEntityMapping.setP1(reg.vals()[0]);
                    regularsEntityMapping.setP2(reg.vals()[1]);
                }
                if (reg.vals().length == 3) {
                    regularsEntityMapping.setP1(reg.vals()[0]);
                    regularsEntityMapping.setP2(reg.vals()[1]);
                    regularsEntityMapping.setP3(reg.vals()[2]);

                }
                list.add(regularsEntityMapping);
            }
        }
        return list;
    }

    /**
     * 转数据库Boolean
     */
    public static String changeBoolean(boolean flag) {
        // Encodes true as "0" and false as "1"; the String overload inverts this mapping.
        if (flag) {
            return "0";
        }
        return "1";
    }

    /**
     * 转程序Boolean
     */
    public static boolean changeBoolean(String flag) {
        // Null or blank counts as "0" and so as true. Only the exact text "0" is true, so "1",
        // "true" and "false" all give false.
        if (StringUtils.isBlank(flag)) {
            flag = "0";
        }
        if (flag.equals("0")) {
            return true;
        }
        return false;
    }

    public Map<String, String> getOptionsAlsaVan() {
        return this.optionsAlsaVan;
    }

    public Integer getId() {
        return this.id;
    }

    public String getFormId() {
        return this.formId;
    }

    public String getEntId() {
        return this.entId;
    }

    public String getAttrName() {
        return this.attrName;
    }

    public String getAttrNameOne() {
        return this.attrNameOne;
    }

    public String getAttrNameMany() {
        return this.attrNameMany;
    }

    public String getTitle() {
        return this.title;
    }

    public String getPlaceholder() {
        return this.placeholder;
    }

    public String getType() {
        return this.type;
    }

    public String getDefaultValue() {
        return this.defaultValue;
    }

    public String getP1() {
        return this.p1;
    }

    public String getP2() {
        return this.p2;
    }

    public String getP3() {
        return this.p3;
    }

    public String getChangeScript() {
        return this.changeScript;
    }

    public String getAttrs() {
        return this.attrs;
    }

    public String getDivAttrs() {
        return this.divAttrs;
    }

    public String getIsInsertRead() {
        return this.isInsertRead;
    }

    public String getIsUpdateRead() {
        return this.isUpdateRead;
    }

    public Integer getRowNumber() {
        return this.rowNumber;
    }

    public Integer getColumnNumber() {
        return this.columnNumber;
    }

    public String getIsShow() {
        return this.isShow;
    }

    public boolean isRequired() {
        return this.required;
    }

    public String getRequiredMessage() {
        return this.requiredMessage;
    }

    public String getRemoteExist() {
        return this.remoteExist;
    }

    public String getRemoteExistMessage() {
        return this.remoteExistMessage;
    }

    public String getKey() {
        return this.key;
    }

    public String getModel() {
        return this.model;
    }

    public ArrayList getRules() {
        return this.rules;
    }

    public List<RegularsEntityMapping> getRegulars() {
        return this.regulars;
    }

    public void setOptionsAlsaVan(final Map<String, String> optionsAlsaVan) {
        this.optionsAlsaVan = optionsAlsaVan;
    }

    public void setId(final Integer id) {
        this.id = id;
    }

    public void setFormId(final String formId) {
        this.formId = formId;
    }

    public void setEntId(final String entId) {
        this.entId = entId;
    }

    public void setAttrName(final String attrName) {
        this.attrName = attrName;
    }

    public void setAttrNameOne(final String attrNameOne) {
        this.attrNameOne = attrNameOne;
    }

    public void setAttrNameMany(final String attrNameMany) {
        this.attrNameMany = attrNameMany;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public void setPlaceholder(final String placeholder) {
        this.placeholder = placeholder;
    }

    public void setType(final String type) {
        this.type = type;
    }

    public void setDefaultValue(final String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public void setP1(final String p1) {
        this.p1 = p1;
    }

    public void setP2(final String p2) {
        this.p2 = p2;
    }

    public void setP3(final String p3) {
        this.p3 = p3;
    }

    public void setChangeScript(final String changeScript) {
        this.changeScript = changeScript;
    }

    public void setAttrs(final String attrs) {
        this.attrs = attrs;
    }

    public void setDivAttrs(final String divAttrs) {
        this.divAttrs = divAttrs;
    }

    public void setIsInsertRead(final String isInsertRead) {
        this.isInsertRead = isInsertRead;
    }

    public void setIsUpdateRead(final String isUpdateRead) {
        this.isUpdateRead = isUpdateRead;
    }

    public void setRowNumber(final Integer rowNumber) {
        this.rowNumber = rowNumber;
    }

    public void setColumnNumber(final Integer columnNumber) {
        this.columnNumber = columnNumber;
    }

    public void setIsShow(final String isShow) {
        this.isShow = isShow;
    }

    public void setRequired(final boolean required) {
        this.required = required;
    }

    public void setRequiredMessage(final String requiredMessage) {
        this.requiredMessage = requiredMessage;
    }

    public void setRemoteExist(final String remoteExist) {
        this.remoteExist = remoteExist;
    }

    public void setRemoteExistMessage(final String remoteExistMessage) {
        this.remoteExistMessage = remoteExistMessage;
    }

    public void setKey(final String key) {
        this.key = key;
    }

    public void setModel(final String model) {
        this.model = model;
    }

    public void setRules(final ArrayList rules) {
        this.rules = rules;
    }

    public void setRegulars(final List<RegularsEntityMapping> regulars) {
        this.regulars = regulars;
    }
}
