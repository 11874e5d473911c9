package ins.platform.rocketmq.vo;

import java.io.Serializable;

import lombok.Data;

/**
 * Carried inside the user-broker messages; no member is read by the consumer.
 */
@Data
public class UserProp implements Serializable {
    private static final long serialVersionUID = 1L;
}
