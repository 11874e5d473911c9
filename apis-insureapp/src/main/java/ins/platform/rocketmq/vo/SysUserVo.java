/*
 * User record carried inside a User message. SysUserConsumer reads only the user code, name,
 * company code, channel code, user type and validity flag.
 */
package ins.platform.rocketmq.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@AllArgsConstructor
@NoArgsConstructor
@Data
@Builder
public class SysUserVo implements Serializable{
    private static final long serialVersionUID = 1L;
    private String userCode;
    private String userName;
    private String comCode;
    private String email;
    private String mobilePhone;
    private String sex;
    private String jobTitle;
    private String userType;
    private String validInd;
    private String parentUserCode;
    private String luaHandlerFlag;
    private String channelCode;
    private String branchCode;
    private String businessType;
    private String salesCode;


    private String financeMan;
    private String financeMail;
    private String financePhone;

    private List<UserProp> props = new ArrayList<>();


}
