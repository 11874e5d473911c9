// Stand-in for the core system's XML services reached through HttpRequestService.uwInfoQueryByQuestion
// (POST /core/{key} with application/xml): the underwriting question query (any route, e.g.
// uwInfoQueryXmlService; reply <Packet><Result/><UwQueryParam/><UwData/></Packet>) and
// ylFpDiscernDataFeedBack (reply <Packet><Head><ResponseCode/><ErrorCode/><ErrorMessage/></Head></Packet>).
package standin.core;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import java.io.StringReader;
import java.util.List;

@RestController
@RequestMapping("/core")
public class CoreXmlController {

    @PostMapping(value = "/{key}", consumes = "application/xml", produces = "application/xml;charset=UTF-8")
    public String call(@PathVariable String key, @RequestBody(required = false) String body) {
        Element in = null;
        try {
            SAXReader reader = new SAXReader();
            reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            in = reader.read(new StringReader(body == null ? "" : body)).getRootElement();
        } catch (Exception ignored) {
            // unreadable packet: refused below
        }
        Document out = DocumentHelper.createDocument();
        Element packet = out.addElement("Packet");
        if ("ylFpDiscernDataFeedBack".equals(key)) {
            Element head = packet.addElement("Head");
            Element inHead = in == null ? null : in.element("Head");
            boolean ok = inHead != null && !isBlank(inHead.elementTextTrim("User")) && !isBlank(inHead.elementTextTrim("Password"));
            Element list = in == null || in.element("Body") == null ? null : in.element("Body").element("ReceiptList");
            int n = list == null ? 0 : list.elements("ReceiptInfo").size();
            head.addElement("ResponseCode").setText(ok ? "1" : "0");
            head.addElement("ErrorCode").setText(ok ? "0000" : "4001");
            head.addElement("ErrorMessage").setText(ok ? "成功接收" + n + "条票据识别结果" : "用户名或密码为空");
            return out.asXML();
        }
        // underwriting question query
        Element result = packet.addElement("Result");
        if (in == null) {
            result.addElement("ResultCode").setText("9999");
            result.addElement("ResultDesc").setText("报文解析失败");
            packet.addElement("UwQueryParam");
            return out.asXML();
        }
        String address = in.elementTextTrim("ResideAddress");
        String addressId = in.elementTextTrim("ResideAddressId");
        boolean addressPass = !isBlank(address) || !isBlank(addressId);
        result.addElement("ResultCode").setText("0000");
        result.addElement("ResultDesc").setText("成功");
        result.addElement("ResideAddressId").setText(isBlank(addressId) ? (isBlank(address) ? "" : String.valueOf(Math.abs(address.hashCode()) % 1000000)) : addressId);
        result.addElement("ResideFullAddress").setText(address == null ? "" : address);
        result.addElement("IsAddressRulePass").setText(addressPass ? "Y" : "N");
        result.addElement("ResideAddressDesc").setText(addressPass ? "地址校验通过" : "居住地址为空");
        Element param = packet.addElement("UwQueryParam");
        for (String k : new String[]{"Cid", "SerialNumber", "RequestType", "InsuredName", "IdNumber", "AgencyCode", "ResideAddressId", "ProductName", "ResideAddress"}) {
            if (in.element(k) != null) {
                param.addElement(k).setText(in.elementTextTrim(k));
            }
        }
        Element questions = in.element("UnderwritingQuestionList");
        if (questions != null) {
            Element uw = packet.addElement("UwData");
            for (String k : new String[]{"InsuredName", "IdNumber", "AgencyCode"}) {
                if (in.element(k) != null) {
                    uw.addElement(k).setText(in.elementTextTrim(k));
                }
            }
            Element qList = uw.addElement("QuestionList");
            Element rList = uw.addElement("UwResultFinalList");
            List<Element> qs = questions.elements("UnderwritingQuestion");
            int order = 0;
            for (Element q : qs) {
                Element o = qList.addElement("Question");
                o.addElement("DiseaseCode").setText(q.elementTextTrim("DiseaseCode"));
                o.addElement("DiseaseDesc").setText("疾病" + q.elementTextTrim("DiseaseCode"));
                o.addElement("QuestionOrder").setText(String.valueOf(++order));
                o.addElement("QuestionId").setText(q.elementTextTrim("QuestionId"));
                o.addElement("QuestionDesc").setText("问题" + q.elementTextTrim("QuestionId"));
                o.addElement("Answer").setText(q.elementTextTrim("AnswerYN"));
                Element r = rList.addElement("UwResultFinal");
                r.addElement("DiseaseCode").setText(q.elementTextTrim("DiseaseCode"));
                r.addElement("DiseaseDesc").setText("疾病" + q.elementTextTrim("DiseaseCode"));
                // a "Y" answer (the condition is present) declines that disease; otherwise standard terms
                r.addElement("Decision").setText("Y".equalsIgnoreCase(q.elementTextTrim("AnswerYN")) ? "拒保" : "标准体");
            }
        }
        return out.asXML();
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
