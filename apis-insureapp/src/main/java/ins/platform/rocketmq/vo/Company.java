/*
 * Message payload for company changes, pairing an operation type, time and key with the company
 * data. Jackson reads and writes operTime as "yyyy-MM-dd HH:mm:ss".
 */
package ins.platform.rocketmq.vo;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.io.Serializable;
import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@AllArgsConstructor
@NoArgsConstructor
@Data
@Builder
public class Company implements Serializable {
    private static final long serialVersionUID = 1L;

    private String operType;

    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private Date operTime;

    private String operKey;

    private SysCompanyVo sysCompany;

}
