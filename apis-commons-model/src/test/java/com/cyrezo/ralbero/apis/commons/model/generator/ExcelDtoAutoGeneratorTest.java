/*
 * Builds a small xlsx workbook in a temporary directory, runs the generator on it, then checks the
 * generated DTO source. The sheet has one merged header row that names the class and four field
 * rows. The ExcelConfig columns must match the cells that row() writes. The test reads the
 * generated file and checks its package, class and field declarations. It then compiles the file
 * with the system Java compiler.
 */
package com.cyrezo.ralbero.apis.commons.model.generator;

import com.cyrezo.ralbero.apis.commons.model.generator.dto.ExcelConfig;
import com.cyrezo.ralbero.apis.commons.model.generator.dto.ExcelDtoAutoGenerator;
import com.cyrezo.ralbero.apis.commons.model.generator.dto.GlobalConfig;
import com.cyrezo.ralbero.apis.commons.model.generator.dto.TemplateConfig;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import static org.assertj.core.api.Assertions.assertThat;

/**
 * The generator turns a sheet (merged header row per class, one row per field) into DTO sources
 * that compile.
 */
class ExcelDtoAutoGeneratorTest {

    /**
     * JUnit creates this directory before the test and deletes it afterwards. The input workbook
     * and the generated source tree both go here.
     */
    @TempDir
    Path dir;

    /**
     * Columns 1, 2, 3 and 7 match nameCol, codeCol, typeCol and commentCol in the ExcelConfig
     * below. Columns 4 to 6 stay empty.
     */
    private void row(Sheet sheet, int i, String name, String code, String type, String comment) {
        Row r = sheet.createRow(i);
        r.createCell(1).setCellValue(name);
        r.createCell(2).setCellValue(code);
        r.createCell(3).setCellValue(type);
        r.createCell(7).setCellValue(comment);
    }

    @Test
    void generatesCompilingDtoFromSheet() throws Exception {
        Path xlsx = dir.resolve("in.xlsx");
        try (XSSFWorkbook wb = new XSSFWorkbook(); OutputStream out = new FileOutputStream(xlsx.toFile())) {
            Sheet sheet = wb.createSheet("sheet1");
            // The header sits at startRow 0 and startCol 1. The asserted class name PolicyInfo is
            // the "policyInfo" in this text with its first letter capitalised.
            sheet.createRow(0).createCell(1).setCellValue("1 policyInfo（保单信息）");
            // The merge spans columns 1 to 7, the same columns the field rows use.
            sheet.addMergedRegion(new CellRangeAddress(0, 0, 1, 7));
            row(sheet, 1, "保单号", "policyNo", "String", "必填");
            // The type is given in lower case, but the assertion below expects the field to be
            // declared as BigDecimal.
            row(sheet, 2, "保费", "premium", "bigDecimal", "");
            row(sheet, 3, "起期", "startDate", "Date", "");
            row(sheet, 4, "份数", "count", "int", "");
            wb.write(out);
        }
        // The output file path is built from outputPath, then src/main/java, then the
        // parentPackage path, then moudleName. The template is looked up on the classpath.
        ExcelDtoAutoGenerator.builder()
                .globalConfig(GlobalConfig.builder().excelPath(xlsx.toString()).sheetName("sheet1")
                        .outputPath(dir.toString()).parentPackage("gen.pkg").moudleName("response").build())
                .excelConfig(ExcelConfig.builder().startRow(0).startCol(1).nameCol(1).codeCol(2).typeCol(3).commentCol(7).build())
                .templateConfig(TemplateConfig.builder().path("classpath:template").tplName("StanderRequest").build())
                .build().execute();

        // For this config the file is dir/src/main/java/gen/pkg/response/PolicyInfo.java.
        Path src = dir.resolve("src/main/java/gen/pkg/response/PolicyInfo.java");
        String code = new String(Files.readAllBytes(src), StandardCharsets.UTF_8);
        assertThat(code).contains("package gen.pkg.response;", "public class PolicyInfo", "private BigDecimal premium;",
                "private Date startDate;", "private int count;");

        // getSystemJavaCompiler returns null when no compiler is available, so this test needs a
        // JDK. The "-proc:none" flag turns off annotation processing, and "-cp" reuses the test
        // classpath so the generated imports resolve. A return code of 0 means the compile
        // succeeded.
        JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
        int rc = javac.run(null, null, null, "-proc:none", "-d", dir.resolve("classes").toString(),
                "-cp", System.getProperty("java.class.path"), src.toString());
        assertThat(rc).isZero();
    }
}
