/*
 * Serializable holder pairing an operation type, time and key with a SysUserVo; Lombok generates
 * accessors, a builder and both constructors.
 */
package ins.platform.rocketmq.vo;

import com.fasterxml.jackson.annotation.JsonFormat;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.util.Date;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class User implements Serializable {

    private static final long serialVersionUID = 1L;

    private String operType;

    /**
     * Jackson reads and writes this date as text in this pattern, not as a numeric timestamp.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private Date operTime;

    private String operKey;

    private SysUserVo sysUser;

}
