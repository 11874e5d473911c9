/*
 * Turns one spreadsheet sheet into Java source files through a Velocity template. execute walks
 * the rows. A cell at the start column that lies inside a merged region, as checked by
 * isCombineCell, opens a new class definition, and each later unmerged row adds a field to it.
 * Import and type-name fixups then run over that class's fields. After all rows are read,
 * getEngine supplies a Velocity engine, the template path is assembled from TemplateConfig, and
 * each class definition is merged into its own .java file under the output path. The three config
 * objects must be set before execute.
 */
package com.cyrezo.ralbero.apis.commons.model.generator.dto;

import cn.hutool.core.util.StrUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;
import org.apache.velocity.runtime.resource.loader.ClasspathResourceLoader;
import org.springframework.util.StringUtils;

@Data
@Builder
@AllArgsConstructor
public class ExcelDtoAutoGenerator {
    private GlobalConfig globalConfig;
    private ExcelConfig excelConfig;
    private TemplateConfig templateConfig;
    private static VelocityEngine engine = null;
    /**
     * Returns the engine carried by TemplateConfig when there is one. Otherwise it builds a single
     * static engine on first use and reuses it for every instance, so the loader choice made from
     * the first instance's path stays in force for later ones. The classpath loader is set when
     * the path is empty or starts with classpath:.
     */
    private VelocityEngine getEngine() {
        if(templateConfig.getVe()==null){
            if(engine == null){
                VelocityEngine ve = new VelocityEngine();

                boolean useFilePath = !StringUtils.isEmpty(templateConfig.getPath()) && !templateConfig.getPath().startsWith("classpath:");
                if (!useFilePath) {
                    //使用classpath模式：
                    ve.setProperty("resource.loader", "classpath");
                    ve.setProperty("classpath.resource.loader.class", ClasspathResourceLoader.class.getName());
                }

                ve.setProperty("UTF-8", "UTF-8");
                ve.setProperty("resource.default_encoding", "UTF-8");

                ve.init();
                engine = ve;
            }
            return engine;
        }else{
            return templateConfig.getVe();
        }
    }

    public void execute()throws Exception {
        // Both the input stream and the workbook are closed by try-with-resources. If the named
        // sheet does not exist, nothing is generated and the method returns normally.
        try (FileInputStream file = new FileInputStream(new File(globalConfig.getExcelPath()));
             Workbook workbook = new XSSFWorkbook(file)) {
        Sheet sheet = workbook.getSheet(globalConfig.getSheetName());
        if (sheet != null) {
            List<DtoClassDef> classDefList = new ArrayList<>();
            DtoClassDef dtoClassDef = null;
            int lastRowNum = sheet.getLastRowNum();
            // One import list is created for the whole sheet and handed to every class definition,
            // so all generated classes share the same accumulated set of imports.
            List<String> dtoImports = new ArrayList<>();
            // Rows run from startRow up to and including the last row index. Missing rows and rows
            // with no cell at the start column are skipped, and unmerged rows seen before the
            // first header are ignored because dtoClassDef is still null.
            for (int i=excelConfig.getStartRow(); i<=lastRowNum; i++) {
                Row row = sheet.getRow(i);
                System.out.println(i);
                if(row == null){
                    continue;
                }
                Cell firstCell = row.getCell(excelConfig.getStartCol());
                if(firstCell == null){
                    continue;
                }
                if(isCombineCell(sheet, firstCell)){
                    String dtoCellVal = firstCell.getStringCellValue();
                    // Empty headers and headers starting with 返回 do not open a class, so the field
                    // rows after them go to the previous class, if any.
                    if(StringUtils.isEmpty(dtoCellVal) || dtoCellVal.startsWith("返回")){
                        continue;
                    }
                    // Full-width parentheses are normalised so indexOf can find them. The name is
                    // the text inside the parentheses. The code is the text from the first space
                    // up to (, trimmed, with its first letter upper-cased; with no space, or a
                    // leading one, it starts at 0. For example, A orderInfo(订单) gives code
                    // OrderInfo and name 订单. A header lacking either parenthesis makes substring
                    // throw.
                    dtoCellVal = dtoCellVal.replace("（", "(").replace("）", ")");
                    int codeStart = dtoCellVal.indexOf(" ");
                    codeStart = codeStart>0 ? codeStart : 0;
                    dtoClassDef = DtoClassDef.builder()
                            .name(dtoCellVal.substring(dtoCellVal.indexOf("(")+1, dtoCellVal.indexOf(")")))
                            .code(StrUtil.upperFirst(dtoCellVal.substring(codeStart, dtoCellVal.indexOf("(")).trim()))
                            .parentPackage(globalConfig.getParentPackage())
                            .modelName(globalConfig.getMoudleName())
                            .comment(dtoCellVal)
                            .itemDefList(new ArrayList<>())
                            .imports(new ArrayList<>())
                            .build();
                    classDefList.add(dtoClassDef);
                }else if(dtoClassDef != null){
                    // Each field cell must exist and hold a string. A missing cell throws
                    // NullPointerException, and a numeric cell makes getStringCellValue throw.
                    dtoClassDef.getItemDefList().add(DtoClassItemDef.builder()
                            .code(row.getCell(excelConfig.getCodeCol()).getStringCellValue())
                            .name(row.getCell(excelConfig.getNameCol()).getStringCellValue())
                            .type(row.getCell(excelConfig.getTypeCol()).getStringCellValue())
                            .comment(row.getCell(excelConfig.getCommentCol()).getStringCellValue())
                            .build()
                    );
                    // The lists below are rebuilt for every field row, and all checks rerun over
                    // every field collected so far for the current class.
                    List<String> basicObjects = new ArrayList<String>(){
                        {
                            add("Boolean");
                            add("Byte");
                            add("Character");
                            add("Character.Subset");
                            add("Character.UnicodeBlock");
                            add("Class");
                            add("ClassLoader");
                            add("ClassValue");
                            add("Compiler");
                            add("Double");
                            add("Enum");
                            add("Float");
                            add("InheritableThreadLocal");
                            add("Integer");
                            add("Long");
                            add("Math");
                            add("Number");
                            add("Object");
                            add("Package");
                            add("Process");
                            add("ProcessBuilder");
                            add("ProcessBuilder.Redirect");
                            add("Runtime");
                            add("RuntimePermission");
                            add("SecurityManager");
                            add("Short");
                            add("StackTraceElement");
                            add("StrictMath");
                            add("String");
                            add("StringBuffer");
                            add("StringBuilder");
                            add("System");
                            add("Thread");
                            add("ThreadGroup");
                            add("ThreadLocal");
                            add("Throwable");
                            add("Void");
                        }
                    };

                    // Only the first field whose type starts with a listed wrapper name adds an
                    // import, formed as java.lang plus the matched name. For example, Integer
                    // gives java.lang.Integer and Long[] gives java.lang.Long.
                    dtoClassDef.getItemDefList().stream().filter(it -> basicObjects.stream().filter(bo -> it.getType().startsWith(bo)).findFirst().isPresent()).findFirst().ifPresent(it -> {

                        Optional<String> basicObj = basicObjects.stream().filter(bo -> it.getType().startsWith(bo)).findFirst();
                        String classFullName ;
                        if(basicObj.isPresent()){
                            classFullName = "java.lang." + basicObj.get();
                        }else{
                            classFullName = "java.lang." + it;
                        }
                        if(!dtoImports.contains(classFullName)){
                            dtoImports.add(classFullName);
                       }
                    });
                    //是否有java.util.xx
                    dtoClassDef.getItemDefList().stream().filter(it -> it.getType().startsWith("List") || it.getType().startsWith("ArrayList") || it.getType().startsWith("LinkedList")|| it.getType().endsWith("[]") || "Date".equals(it.getType()) ).forEach(it -> {

                        // Every matching field contributes here. Types starting with
                        // "List" and types ending in "[]" both map to java.util.List.
                        String classFullName = "java.util.";
                        if(it.getType().startsWith("ArrayList")){
                            classFullName += "ArrayList";
                        }else if(it.getType().startsWith("LinkedList")){
                            classFullName += "LinkedList";
                        }else if("Date".equals(it.getType())){
                            classFullName += "Date";
                        }else{
                            classFullName += "List";
                        }

                        // The contains check keeps each import once, even though these rules rerun
                        // for every field row.
                        if(!dtoImports.contains(classFullName)){
                            dtoImports.add(classFullName);
                        }
                    });

                    // Primitive names are compared exactly. long, short and boolean are not
                    // listed, so they fall through to the next step.
                    List<String> basicTypes  =  new ArrayList<String>(){
                        {
                            add("int");
                            add("double");
                            add("float");
                            add("byte");
                            add("char");
                        }

                    };



                    // Fields whose type neither starts with a wrapper name nor equals a listed
                    // primitive get their first letter upper-cased; for example, long becomes Long
                    // and orderInfo becomes OrderInfo. This runs after the import checks for the
                    // current row.
                    dtoClassDef.getItemDefList().stream().filter(it ->{
                        boolean  inBasicObjects = basicObjects.stream().filter(bo -> it.getType().startsWith(bo)).findFirst().isPresent();
                        boolean inBasicTypes = basicTypes.contains(it.getType());
                        return  !inBasicObjects && !inBasicTypes;
                    } ).forEach(it -> {
                        //其余类型按类名处理，首字母大写
                        it.setType(StrUtil.upperFirst(it.getType()));
                    });

                    // BigDecimal is matched exactly and added at most once.
                    dtoClassDef.getItemDefList().stream().filter(it ->{
                        return  "BigDecimal".equals(it.getType());
                    } ).findAny().filter(it -> !dtoImports.contains("java.math.BigDecimal")).ifPresent(it -> dtoImports.add("java.math.BigDecimal"));
                    // The same shared list object is stored, so imports found for later classes
                    // also appear in earlier ones when templates are merged.
                    dtoClassDef.setImports(dtoImports);
                }
            }
            VelocityEngine ve = getEngine();
            List<String> tplFilePaths = new ArrayList<>();
            // The template name is built as path/name. An empty path means template and a
            // classpath: prefix is stripped. An empty name falls back to InsureRequest, and a name
            // without a dot gets .vm appended. For example, path classpath:template with name
            // StanderRequest gives template/StanderRequest.vm.
            if(StringUtils.isEmpty(templateConfig.getPath())){
                tplFilePaths.add("template");
            }else{
                if(templateConfig.getPath().startsWith("classpath:")){
                    tplFilePaths.add(templateConfig.getPath().substring(templateConfig.getPath().indexOf("classpath:")+"classpath:".length()));
                }else{
                    tplFilePaths.add(templateConfig.getPath());
                }
            }
            if(StringUtils.isEmpty(templateConfig.getTplName())){
                tplFilePaths.add("InsureRequest");
            }else{
                if(templateConfig.getTplName().contains(".")){
                    tplFilePaths.add(templateConfig.getTplName());
                }else{
                    tplFilePaths.add(templateConfig.getTplName() + ".vm");
                }
            }
            Template t = ve.getTemplate(String.join("/", tplFilePaths));
            VelocityContext ctx = new VelocityContext();
            // One context is reused: classDef is replaced for each class, and createTime is the
            // current date formatted as yyyy/MM/dd.
            classDefList.forEach( d -> {
                ctx.put("classDef", d);
                ctx.put("createTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy/MM/dd")));
                String outFileName = null;
                try {
                    // Output goes to outputPath/src/main/java/<package as directories>/<module>,
                    // created when missing. For package a.b and module response that is
                    // …/src/main/java/a/b/response.
                    String outPutDir = globalConfig.getOutputPath() + File.separator + String.join(File.separator, new String[]{"src", "main", "java"}) + File.separator + d.getParentPackage().replace(".", File.separator) + File.separator + d.getModelName();
                    File dir = new File(outPutDir);
                    if(!dir.exists()){
                        dir.mkdirs();
                    }

                    // The file is named after the class code, and an existing file is overwritten.
                    // An IOException is printed and the loop moves on to the next class.
                    outFileName = new File(outPutDir + File.separator +  d.getCode() + ".java").getAbsolutePath();
                    System.out.println("outFileName: " +  outFileName);

                    try (BufferedWriter writer = new BufferedWriter(new FileWriter(new File(outFileName)))) {
                        t.merge(ctx, writer);
                        writer.flush();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } );
        }
        }
    }
    /**
     * True when the sheet has any merged region.
     */
    public boolean hasMerged(Sheet sheet) {
        return sheet.getNumMergedRegions() > 0;
    }

    /**
     * 判断指定的单元格是否是合并单元格
     * @param sheet
     * @param cell
     * @return
     */
    private boolean isCombineCell(Sheet sheet ,Cell cell){
        // Scans every merged region and returns true as soon as the cell's row and column both
        // fall inside one, with inclusive bounds. A sheet with no merged regions always gives
        // false.
        if(hasMerged(sheet)){
            List<CellRangeAddress> listCombineCell = sheet.getMergedRegions();
            for(CellRangeAddress ca:listCombineCell){
                int firstC = ca.getFirstColumn();
                int lastC = ca.getLastColumn();
                int firstR = ca.getFirstRow();
                int lastR = ca.getLastRow();
                if(cell.getRowIndex()>=firstR&&cell.getRowIndex()<=lastR){
                    if(cell.getColumnIndex()>=firstC&&cell.getColumnIndex()<=lastC){
                        return true;
                    }
                }
            }
        }
        return false;
    }

}
