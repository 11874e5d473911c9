/*
 * Configures and runs one spreadsheet-to-class generation pass from fixed settings. main builds an
 * ExcelDtoAutoGenerator from three parts: the workbook, sheet, output location, package and
 * module; the zero-based column layout of the sheet; and a classpath template. It then calls
 * execute, and any exception is only printed. scanner is a separate console prompt helper that
 * main does not call.
 */
package com.cyrezo.ralbero.apis.commons.model.generator;

import com.cyrezo.ralbero.apis.commons.model.generator.dto.ExcelConfig;
import com.cyrezo.ralbero.apis.commons.model.generator.dto.ExcelDtoAutoGenerator;
import com.cyrezo.ralbero.apis.commons.model.generator.dto.GlobalConfig;
import com.cyrezo.ralbero.apis.commons.model.generator.dto.TemplateConfig;

import java.util.Scanner;

import org.apache.commons.lang3.StringUtils;

public class ExcelDtoGenerator {

    /**
     * Prints the prompt, then reads one whitespace-delimited token from standard input through a
     * new Scanner. When no token is available it throws a RuntimeException naming the tip.
     */
    public static String scanner(String tip) {
        Scanner scanner = new Scanner(System.in);
        StringBuilder help = new StringBuilder();
        help.append("请输入" + tip + "：");
        System.out.println(help.toString());
        if (scanner.hasNext()) {
            String input = scanner.next();
            if(StringUtils.isNotEmpty(input)){
                return input;
            }
        }
        throw new RuntimeException("请输入正确的" + tip + "！");
    }

    public static void main(String[] args) {

        try {
            // Column indexes are zero-based POI indexes. startCol and nameCol are both 1, so a
            // merged cell in column 1 marks a class header, while unmerged rows take field name,
            // code, type and comment from columns 1, 2, 3 and 7.
            ExcelDtoAutoGenerator generator = ExcelDtoAutoGenerator.builder()
                    .globalConfig(GlobalConfig.builder()
                            .excelPath("E:\\DevUser\\Work\\TestData\\FI-ExampleCo-SD-承保通用服务接口-全产品线版V1.0.3.xlsx")
                            .sheetName("sheet1")
                            .outputPath("E:\\DevUser\\Work\\TestData")
                            .parentPackage("com.cyrezo.ralbero.apis.commons.model.insure")
                            .moudleName("response")
                            .build())
                    .excelConfig(ExcelConfig.builder()
                            .startRow(0)
                            .startCol(1)
                            .nameCol(1)
                            .codeCol(2)
                            .typeCol(3)
                            .commentCol(7)
                            .build())
                    .templateConfig(TemplateConfig.builder()
                            .path("classpath:template")
                            .tplName("StanderRequest")
                            .build())
                    .build();
            generator.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
