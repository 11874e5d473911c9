// Stand-in for the core insurance system and its neighbours reached through the coreapi client
// (coreapi-insure/-claims/-ecif via HttpRequestService): POST /core/{key}, where {key} is the apis.coreapi.serv.<key>
// setting. JSON in, JSON out, in the reply shape each key's response DTO is parsed into:
// insure keys {responseHead{status 1/0},responseBody}, claims keys {head{responseCode "1"/"0"},body},
// ECIF keys {code,message,data[]}, sales keys {head{appCode},data}/{code}. (The payment gateway and the
// image service have their own stand-ins: standin.payment, standin.image.)
// Numbers (proposal, policy, claim, pay-apply numbers) are generated; amounts are computed from the request.
// What it was sent before is kept while it runs: the number policyNoGet gave each proposal (policyConfirm issues the
// policy under it), the quotes, the policies confirmed (policyList lists them, policyDetail and insuredIdvListQuery
// answer them from their quotes) and the corrections quoted (correctQuery and correctListQuery answer them, no record
// for any other number).
// A request without a body object is refused in the key's own error shape.
package standin.core;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.servlet.support.ServletUriComponentsBuilder;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

@RestController
@RequestMapping("/core")
public class CoreSystemController {

    private static final Pattern INSTALLMENTS = Pattern.compile("-I(\\d+)$");
    private static final AtomicLong SEQ = new AtomicLong(System.currentTimeMillis() % 100000000L);

    static final Set<String> CLAIM_KEYS = new HashSet<>(Arrays.asList("claimsOpenBill", "claimRiskInfo", "claimNoticeInfo",
            "evaluateQuery", "evaluateSave", "sdinforSupple", "claimRegist", "payeeInfoReceive", "sdAdjustingSyn", "caseBarCode",
            "sdClaimOpenBill", "sdClaimCaseCancel", "sdClaimCaseSupply", "sdClaimSurvey", "sdPolicyItemInfo",
            "claimsDetail", "claimsQuery", "claimDataCompletion"));
    /** The number policyNoGet gave each proposal, the quotes by proposal number. */
    static final Map<String, String> PRE_POLICY_NOS = new ConcurrentHashMap<>();
    static final Map<String, JSONObject> QUOTES = new ConcurrentHashMap<>();
    /** The policies confirmed (as the policy list shows them) and the corrections quoted, by number, oldest first. */
    static final Map<String, JSONObject> POLICIES = Collections.synchronizedMap(new LinkedHashMap<>());
    static final Map<String, JSONObject> CORRECTIONS = Collections.synchronizedMap(new LinkedHashMap<>());

    static final Set<String> ECIF_KEYS = new HashSet<>(Arrays.asList("queryClaimList", "queryCustomerDetail",
            "queryCustomerList", "queryPolicyList", "ecif"));

    /** A new number: prefix + yyyyMMdd + 8 digits. */
    static String newNo(String prefix) {
        return prefix + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%08d", SEQ.incrementAndGet() % 100000000L);
    }

    @PostMapping(value = "/{key}", produces = MediaType.APPLICATION_JSON_VALUE)
    public String call(@PathVariable String key, @RequestBody(required = false) String body) {
        Object parsed = null;
        try {
            parsed = body == null || body.trim().isEmpty() ? null : JSON.parse(body);
        } catch (Exception ignored) {
            // not JSON: refused below
        }
        JSONObject req = parsed instanceof JSONObject ? (JSONObject) parsed : null;
        JSONObject reply;
        if (CLAIM_KEYS.contains(key)) {
            reply = claims(key, req);
        } else if (ECIF_KEYS.contains(key)) {
            reply = ecif(key, req);
        } else if ("commissionQuery".equals(key) || "payNotifyToSales".equals(key) || "channelDetail".equals(key)) {
            reply = sales(key, req);
        } else {
            reply = insure(key, req);
        }
        // written out whole where a part stands twice (a listed policy's insureds are also its coverage's)
        return JSON.toJSONString(reply, SerializerFeature.DisableCircularReferenceDetect);
    }

    // ---------------------------------------------------------------- insure / correct family

    private JSONObject insure(String key, JSONObject req) {
        JSONObject head = new JSONObject(true);
        JSONObject reqHead = req == null ? null : req.getJSONObject("requestHead");
        head.put("consumerSeqNo", reqHead == null ? null : reqHead.getString("consumerSeqNo"));
        head.put("providerSeqNo", newNo("PS"));
        JSONObject reply = new JSONObject(true);
        reply.put("responseHead", head);
        if (req == null || req.isEmpty()) {
            head.put("status", 0);
            head.put("appCode", "C10006");
            head.put("appMessage", "请求报文为空");
            reply.put("code", "9999");
            reply.put("msg", "请求报文为空");
            reply.put("resultCode", "500001");
            return reply;
        }
        head.put("status", 1);
        head.put("appCode", "0000");
        head.put("appMessage", "成功");
        // request body: the envelope's requestBody, or the request itself for flat requests
        Object rb = req.get("requestBody");
        JSONObject reqBody = rb instanceof JSONObject ? (JSONObject) rb : req;
        JSONObject body = new JSONObject(true);
        switch (key) {
            case "quotePrice":
            case "quotePriceForGroup":
            case "freightHYQuotePrice": {
                JSONObject quote = reqBody.getJSONObject("quotePrice");
                JSONObject main = quote != null && quote.getJSONObject("main") != null ? (JSONObject) quote.getJSONObject("main").clone() : new JSONObject(true);
                BigDecimal[] sums = itemSums(quote);
                if (main.getString("proposalNo") == null) {
                    main.put("proposalNo", newNo("T"));
                }
                if (main.getString("orderNo") == null) {
                    main.put("orderNo", newNo("O"));
                }
                if (sums[0].signum() > 0 || main.get("sumPremium") == null) {
                    main.put("sumPremium", sums[0]);
                }
                if (sums[1].signum() > 0 || main.get("sumAmount") == null) {
                    main.put("sumAmount", sums[1]);
                }
                if (main.getString("comCode") == null) {
                    main.put("comCode", "00000000");
                }
                body.put("main", main);
                body.put("totalPremium", main.get("sumPremium"));
                JSONObject quoted = quote == null ? new JSONObject(true) : (JSONObject) quote.clone();
                quoted.put("main", main);
                QUOTES.put(main.getString("proposalNo"), quoted);
                if ("freightHYQuotePrice".equals(key)) {
                    reply.put("resultCode", "200001");
                    reply.put("data", main.getString("proposalNo"));
                }
                break;
            }
            case "policyNoGet":
                body.put("prePolicyNo", newNo("P"));
                if (reqBody.getString("proposalNo") != null) {
                    PRE_POLICY_NOS.put(reqBody.getString("proposalNo"), body.getString("prePolicyNo"));
                }
                break;
            case "policyConfirm": {
                // a correction (businessType E) keeps its endorsement number; a policy is issued under the number
                // policyNoGet gave its proposal (else a new one) and listed for the confirming operator
                String proposalNo = reqBody.getString("businessNo");
                if ("E".equals(reqBody.getString("businessType")) && proposalNo != null) {
                    body.put("businessNo", proposalNo);
                } else {
                    String policyNo = proposalNo != null && PRE_POLICY_NOS.containsKey(proposalNo) ? PRE_POLICY_NOS.get(proposalNo) : newNo("P");
                    body.put("businessNo", policyNo);
                    POLICIES.putIfAbsent(policyNo, listed(policyNo, proposalNo, reqBody.getString("underWriteCode"), QUOTES.get(proposalNo)));
                }
                body.put("underwriteFlag", "1");
                body.put("prePayFlag", "0");
                break;
            }
            case "policyPaymentNotify":
                body.put("bizNo", reqBody.getString("businessNo") == null ? null : newNo("P"));
                break;
            case "policyDetail":
                body.put("policy", detail(reqBody));
                break;
            case "basicsPolicyModify":
                // this key's success code is "00"; the modified policy, flag 1 when insureds were sent
                head.put("appCode", "00");
                body.put("policyNo", reqBody.getString("policyNo"));
                JSONArray modified = reqBody.getJSONArray("basicsPolicy");
                body.put("modifyFlag", modified == null || modified.isEmpty() ? "0" : "1");
                break;
            case "basicsPolicyQuery": {
                // this key's success code is "00"; one basics policy numbered after the asked policy
                head.put("appCode", "00");
                JSONObject basics = new JSONObject(true);
                basics.put("serialNo", 1);
                basics.put("basicsPolicyNo", "B" + reqBody.getString("policyNo"));
                body.put("policyNo", reqBody.getString("policyNo"));
                body.put("basicsPolicy", new JSONArray(java.util.Collections.singletonList(basics)));
                break;
            }
            case "QueryVoucherService": {
                // one voucher of the asked number with its file address (standin.voucher GET /files/{no}.pdf)
                JSONObject voucher = new JSONObject(true);
                voucher.put("voucherNo", reqBody.getString("voucherNo"));
                voucher.put("voucherUrl", ServletUriComponentsBuilder.fromCurrentContextPath().path("/files/" + reqBody.getString("voucherNo") + ".pdf").toUriString());
                body.put("voucherInformation", new JSONArray(java.util.Collections.singletonList(voucher)));
                break;
            }
            case "printQueryVoucherImgURL": {
                // the image address (standin.voucher GET /voucherImg/{no}) of the asked voucher: voucherNos[0],
                // else voucherNo, serviceNo, businessNo or policyNo
                JSONArray nos = reqBody.getJSONArray("voucherNos");
                String no = nos != null && !nos.isEmpty() ? nos.getString(0) : null;
                for (String k : new String[]{"voucherNo", "serviceNo", "businessNo", "policyNo"}) {
                    no = no == null ? reqBody.getString(k) : no;
                }
                if (no == null) {
                    head.put("status", 0);
                    head.put("appCode", "C10006");
                    head.put("appMessage", "凭证号为空");
                } else {
                    body.put("imgUrl", ServletUriComponentsBuilder.fromCurrentContextPath().path("/voucherImg/" + no).toUriString());
                }
                break;
            }
            case "underWriteQuery":
                // underwritten (flag 1) for the asked proposal
                body.put("proposalNo", reqBody.getString("proposalNo"));
                body.put("policyNo", reqBody.getString("policyNo"));
                body.put("underwriteFlag", "1");
                // an endorsement's query (by apply number) answers its endorsement number
                if (reqBody.getString("applyNo") != null) {
                    body.put("endorseNo", "E" + reqBody.getString("applyNo"));
                }
                break;
            case "insuredIdvListQuery": {
                // the insureds of the asked policy, as policyDetail answers it, one per employee row; one page of them
                JSONObject asked = detail(reqBody);
                JSONObject item = asked.getJSONObject("coverage").getJSONArray("itemList").getJSONObject(0);
                List<JSONObject> employees = new ArrayList<>();
                for (Object o : item.getJSONArray("insuredIdvList")) {
                    JSONObject insured = (JSONObject) o;
                    JSONObject employee = new JSONObject(true);
                    employee.put("serialNo", insured.get("serialNo"));
                    employee.put("itemNo", item.get("itemNo"));
                    employee.put("planCode", item.get("planCode"));
                    employee.put("insuredCode", insured.get("insuredId"));
                    employee.put("insuredName", insured.get("insuredName"));
                    employee.put("identifyType", insured.get("identifyType"));
                    employee.put("identifyNumber", insured.get("identifyNumber"));
                    employee.put("startDate", asked.getJSONObject("main").get("startDate"));
                    employee.put("endDate", asked.getJSONObject("main").get("endDate"));
                    employees.add(employee);
                }
                body.put("policyNo", reqBody.getString("policyNo"));
                body.put("riskCode", asked.getJSONObject("main").get("riskCode"));
                page(body, "employeeList", employees, reqBody);
                body.put("sumCount", body.remove("count"));
                break;
            }
            case "policyList": {
                // the policies confirmed for the asking operator (every one for "all"), narrowed to the asked policy,
                // applicant and insured identity numbers; one page of them
                String operator = reqBody.getString("operateCode");
                List<JSONObject> rows;
                synchronized (POLICIES) {
                    rows = POLICIES.values().stream().filter(p -> ("all".equals(operator) || Objects.equals(operator, p.getString("operateCode")))
                            && matches(reqBody.getString("policyNo"), Collections.singletonList(p))
                            && matches(reqBody.getString("appliIdentifyNumber"), p.getJSONArray("appliClient"))
                            && matches(reqBody.getString("identifyNumber"), p.getJSONArray("insuredList"))).collect(Collectors.toList());
                }
                page(body, "policyList", rows, reqBody);
                break;
            }
            case "correctQuery": {
                // the correction quoted under the asked endorsement number (or apply number: a confirmed correction
                // is issued under its apply number)
                String asked = reqBody.getString("endorseNo") != null ? reqBody.getString("endorseNo") : reqBody.getString("applyNo");
                JSONObject main = null;
                synchronized (CORRECTIONS) {
                    for (JSONObject c : CORRECTIONS.values()) {
                        main = main == null && asked != null && (asked.equals(c.getString("endorseNo")) || asked.equals(c.getString("applyNo"))) ? c : main;
                    }
                }
                if (main == null) {
                    head.put("status", 0);
                    head.put("appCode", "C10014");
                    head.put("appMessage", "没有查询出记录");
                }
                body.put("main", main);
                break;
            }
            case "correctListQuery": {
                // the corrections quoted by the asking operator (every one for "all") of the asked types (e.g. "01,04")
                // on the asked policy and endorsement (or apply) number
                String operator = reqBody.getString("operatorCode");
                String types = reqBody.getString("endorseType");
                String endorseNo = reqBody.getString("endorseNo");
                List<JSONObject> rows;
                synchronized (CORRECTIONS) {
                    rows = CORRECTIONS.values().stream().filter(c -> ("all".equals(operator) || Objects.equals(operator, c.getString("operatorCode")))
                            && (types == null || Arrays.asList(types.split(",")).contains(c.getString("endorseType")))
                            && matches(reqBody.getString("policyNo"), Collections.singletonList(c))
                            && (endorseNo == null || endorseNo.equals(c.getString("endorseNo")) || endorseNo.equals(c.getString("applyNo"))))
                            .collect(Collectors.toList());
                }
                page(body, "endorseList", rows, reqBody);
                break;
            }
            case "correctQuotePrice": {
                // the endorsement main of the request, numbered (endorsement and apply numbers); a group
                // correction (teamPersons) without a premium is priced 100.00 an added ("A") insured,
                // -100.00 a removed ("D") one, 0 a changed one
                JSONObject main = new JSONObject(true);
                if (reqBody.get("main") instanceof JSONObject) {
                    main.putAll(reqBody.getJSONObject("main"));
                }
                main.put("endorseNo", newNo("E"));
                main.put("applyNo", newNo("A"));
                main.put("underwriteFlag", "1");
                JSONObject team = main.getJSONObject("teamPersons");
                if (team != null && team.getJSONArray("insuredidvList") != null && main.get("sumPremium") == null) {
                    BigDecimal sum = BigDecimal.ZERO;
                    JSONArray premiums = new JSONArray();
                    for (Object o : team.getJSONArray("insuredidvList")) {
                        JSONObject insured = (JSONObject) o;
                        BigDecimal premium = new BigDecimal("A".equals(insured.getString("operatorType")) ? "100.00"
                                : "D".equals(insured.getString("operatorType")) ? "-100.00" : "0.00");
                        JSONObject line = new JSONObject(true);
                        line.put("serialNo", insured.getString("serialNo"));
                        line.put("insuredName", insured.getString("insuredName"));
                        line.put("premium", premium);
                        premiums.add(line);
                        sum = sum.add(premium);
                    }
                    main.put("sumPremium", sum);
                    main.put("insuredPremiumList", premiums);
                }
                // an employer group change (employeeList): each added employee's base premium counts in, each deleted one's out
                JSONArray employees = team == null ? null : team.getJSONArray("employeeList");
                if (employees != null) {
                    BigDecimal change = BigDecimal.ZERO;
                    for (Object o : employees) {
                        JSONObject employee = (JSONObject) o;
                        BigDecimal premium = employee.getBigDecimal("basePremium") == null ? BigDecimal.ZERO : employee.getBigDecimal("basePremium");
                        change = "A".equals(employee.getString("operatorType")) ? change.add(premium)
                                : "D".equals(employee.getString("operatorType")) ? change.subtract(premium) : change;
                    }
                    main.put("chgSumPremium", change);
                }
                // kept for correctQuery / correctListQuery: by its operator, with its premium change and the plan of the
                // corrected policy (the goods it changes to, else those of the confirmed policy or of the policy detail)
                JSONObject kept = (JSONObject) main.clone();
                kept.put("operatorCode", main.getString("operateCode"));
                kept.putIfAbsent("chgSumPremium", main.get("sumPremiumChg"));
                JSONObject confirmed = POLICIES.get(main.getString("policyNo"));
                JSONObject plan = new JSONObject(true);
                plan.put("goodsCode", main.getString("afterGoodsCode") != null ? main.getString("afterGoodsCode")
                        : confirmed != null && confirmed.getString("goodsCode") != null ? confirmed.getString("goodsCode")
                        : policy(main).getJSONObject("coverage").getJSONArray("itemList").getJSONObject(0).getString("goodsCode"));
                kept.put("planList", new JSONArray(Collections.singletonList(plan)));
                CORRECTIONS.put(main.getString("endorseNo"), kept);
                JSONObject endorseApply = new JSONObject(true);
                endorseApply.put("main", main);
                body.put("endorseApply", endorseApply);
                break;
            }
            case "renewablePolicyListQuery": {
                // the asked policy is renewable
                JSONObject renewable = new JSONObject(true);
                renewable.put("policyNo", reqBody.getString("policyNo"));
                renewable.put("renewalFlag", "1");
                body.put("policyNo", reqBody.getString("policyNo"));
                body.put("policyList", new JSONArray(Collections.singletonList(renewable)));
                break;
            }
            case "renewalPolicyQuery": {
                // one policy of the asking operator due for renewal on the asked date (yyyy-MM-dd):
                // it ends that day and started a year before
                JSONObject renewal = new JSONObject(true);
                String day = reqBody.getString("renewalDate");
                renewal.put("policyNo", newNo("P"));
                renewal.put("operatorCode", reqBody.getString("operateCode"));
                if (day != null && day.length() == 10) {
                    renewal.put("startDateStr", (Integer.parseInt(day.substring(0, 4)) - 1) + day.substring(4) + " 00:00:00");
                    renewal.put("endDateStr", day + " 23:59:59");
                }
                renewal.put("sumPremium", new BigDecimal("100.00"));
                body.put("renewalList", new JSONArray(Collections.singletonList(renewal)));
                body.put("count", 1);
                body.put("pageIndex", reqBody.getInteger("pageIndex"));
                body.put("pageSize", reqBody.getInteger("pageSize"));
                break;
            }
            default:
                // echo the identifying numbers of the request
                for (String k : new String[]{"businessNo", "policyNo", "proposalNo", "endorseNo", "orderNo"}) {
                    if (reqBody.get(k) instanceof String) {
                        body.put(k, reqBody.getString(k));
                    }
                }
        }
        reply.put("responseBody", body);
        // flat replies (ResponseVo, BaseResponse, RenewalShortLikeResponse, JdUserVerifyResponse, ...)
        reply.put("status", 1);
        reply.put("statusText", "成功");
        reply.put("code", "0000");
        reply.put("msg", "成功");
        reply.put("desc", "成功");
        reply.put("result", true);
        if (reqBody.get("policyNo") instanceof String) {
            reply.put("policyNo", reqBody.getString("policyNo"));
        }
        return reply;
    }

    /**
     * The in-force policy asked for by number, issued under the asked proposal (else "T" + the number), held by
     * the asking operator and channel (operateCode and businessNature2 unless "all"; else agent "A" + the number):
     * one year from the start of today, class 07, 100.00 a pay period. A number ending in "-I<n>" (e.g. ...-I12)
     * is paid in n installments, any other at once. The applicant (serial 1) is named after the number ("投保人" +
     * its last 4 characters); the item is the asked plan code, else the plan named after an "@" in the number
     * (e.g. ...@PLAN1), else "G" + the number, with one kind (K01, 100000.00) at the policy's premium; it covers one insured, adult, born 1990-06-22 (listed unless the
     * lookup asks for another identity number). A number ending in "-L" is a litigation guarantee: guarantee amount
     * 500000.00 under the court's guarantee order "O" + the number, the applicant (court party "A" + its last 4 characters) is the insured, one respondent (party "R" + the
     * last 4, serial 1) owns one cash duty (type 01, 500000.00), and the case (risk info) is numbered "(2030)" + the number,
     * heard by court "F" + the 4 characters before "-L" ("人民法院" + those 4); litigation policies are held by operator DE200001_01.
     */
    static JSONObject policy(JSONObject reqBody) {
        String policyNo = reqBody.getString("policyNo") == null ? "" : reqBody.getString("policyNo");
        String operator = "all".equals(reqBody.getString("operateCode")) ? null : reqBody.getString("operateCode");
        String channel = "all".equals(reqBody.getString("businessNature2")) ? null : reqBody.getString("businessNature2");
        Matcher m = INSTALLMENTS.matcher(policyNo);
        int payTimes = m.find() ? Integer.parseInt(m.group(1)) : 1;
        String tail = policyNo.substring(Math.max(0, policyNo.length() - 4));
        BigDecimal fee = new BigDecimal("100.00");
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        Date start = c.getTime();
        JSONObject main = new JSONObject(true);
        main.put("policyNo", reqBody.getString("policyNo"));
        // the proposal the policy was issued under: the asked one, else "T" + the policy number
        main.put("proposalNo", reqBody.getString("proposalNo") != null || policyNo.isEmpty() ? reqBody.getString("proposalNo") : "T" + policyNo);
        main.put("policyStatus", "1"); // in force
        main.put("operateCode", operator);
        main.put("classCode", "07");
        main.put("riskCode", "P070001");
        main.put("payTimes", payTimes);
        main.put("sumPremium", fee.multiply(BigDecimal.valueOf(payTimes)));
        main.put("startDate", start);
        main.put("startHour", 0);
        main.put("endDate", new Date(start.getTime() + 365L * 86400000L - 1000L));
        SimpleDateFormat text = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        main.put("startDateStr", text.format(start));
        main.put("endDateStr", text.format(main.getDate("endDate")));
        JSONArray payPlans = new JSONArray();
        for (int i = 1; i <= payTimes; i++) {
            Calendar due = (Calendar) c.clone();
            due.add(Calendar.MONTH, (i - 1) * 12 / payTimes);
            JSONObject plan = new JSONObject(true);
            plan.put("payTimes", i);
            plan.put("planStartDate", due.getTime());
            plan.put("planDate", due.getTime());
            plan.put("planFee", fee);
            plan.put("currency", "CNY");
            payPlans.add(plan);
        }
        JSONObject applicant = new JSONObject(true);
        applicant.put("serialNo", 1);
        applicant.put("insuredType", "1");
        applicant.put("insuredName", "投保人" + tail);
        applicant.put("identifyType", "01");
        applicant.put("identifyNumber", "110101199006220011");
        JSONObject sales = new JSONObject(true);
        sales.put("agentCode", channel == null ? "A" + policyNo : channel);
        JSONObject item = new JSONObject(true);
        item.put("itemNo", 1);
        int at = policyNo.indexOf('@');
        item.put("goodsCode", reqBody.getString("plancode") != null ? reqBody.getString("plancode")
                : at >= 0 ? policyNo.substring(at + 1) : "G" + policyNo);
        item.put("planCode", item.get("goodsCode"));
        JSONObject kind = new JSONObject(true);
        kind.put("kindCode", "K01");
        kind.put("sumInsured", new BigDecimal("100000.00"));
        kind.put("grossPremium", main.get("sumPremium"));
        item.put("itemKind", new JSONArray(Collections.singletonList(kind)));
        JSONObject insured = party("C" + tail, "20", "被保险人" + tail, "110101199006220011");
        insured.put("birthday", new java.util.GregorianCalendar(1990, Calendar.JUNE, 22).getTime());
        insured.put("sex", "1");
        insured.put("socialSecurityFlag", "N");
        // a lookup filtered by an insured's identity number lists the insured only if it is this one
        String asked = reqBody.getString("identifyNumber");
        item.put("insuredIdvList", asked == null || asked.equals(insured.getString("identifyNumber"))
                ? new JSONArray(Collections.singletonList(insured)) : new JSONArray());
        JSONObject coverage = new JSONObject(true);
        coverage.put("itemList", new JSONArray(Collections.singletonList(item)));
        JSONObject policy = new JSONObject(true);
        policy.put("main", main);
        policy.put("appliClient", new JSONArray(Collections.singletonList(applicant)));
        policy.put("salesList", sales);
        policy.put("coverage", coverage);
        policy.put("payPlanList", payPlans);
        if (policyNo.endsWith("-L")) {
            main.put("orderNo", "O" + policyNo);
            main.put("sumAmount", new BigDecimal("500000.00"));
            main.put("operateName", "诉保经办");
            applicant.put("insuredId", "A" + tail);
            JSONObject insuredParty = (JSONObject) applicant.clone();
            policy.put("insuredList", new JSONArray(Collections.singletonList(insuredParty)));
            JSONObject respondent = party("R" + tail, "1", "被申请人" + tail, "110101198001010012");
            coverage.put("respondents", new JSONArray(Collections.singletonList(respondent)));
            JSONObject duty = new JSONObject(true);
            duty.put("serialNo", 1);
            duty.put("propertyType", "01");
            duty.put("propertyOwner", "1");
            duty.put("amount", new BigDecimal("500000.00"));
            coverage.put("riskInfoActionDutyList", new JSONArray(Collections.singletonList(duty)));
            JSONObject riskInfo = new JSONObject(true);
            riskInfo.put("preservationType", "1");
            riskInfo.put("preservationTypeDesc", "诉讼保全");
            riskInfo.put("caseNo", "(2030)" + policyNo);
            String court = policyNo.substring(Math.max(0, policyNo.length() - 6), policyNo.length() - 2);
            riskInfo.put("acceptanceCourtCode", "F" + court);
            riskInfo.put("acceptanceCourt", "人民法院" + court);
            main.put("operateCode", "DE200001_01");
            policy.put("riskInfo", riskInfo);
        }
        return policy;
    }

    /** A party of a policy (serial 1, identity card): its id, type, name and identity number. */
    private static JSONObject party(String id, String type, String name, String identifyNumber) {
        JSONObject party = new JSONObject(true);
        party.put("serialNo", 1);
        party.put("insuredId", id);
        party.put("insuredType", type);
        party.put("insuredName", name);
        party.put("identifyType", "01");
        party.put("identifyNumber", identifyNumber);
        return party;
    }

    /**
     * The asked policy as policy(...) answers it; one confirmed here from a quote with insureds carries that quote's main
     * (under its number, in force, held by the confirming operator, its period as text), applicants, insureds and the goods
     * and plan of its first item instead.
     */
    private static JSONObject detail(JSONObject reqBody) {
        JSONObject policy = policy(reqBody);
        JSONObject listed = POLICIES.get(reqBody.getString("policyNo"));
        JSONObject quote = listed == null ? null : QUOTES.get(listed.getString("proposalNo"));
        if (quote != null && listed.get("insuredList") != null) {
            policy.getJSONObject("main").putAll(quote.getJSONObject("main"));
            for (String k : new String[]{"policyNo", "policyStatus", "operateCode", "startDateStr", "endDateStr"}) {
                policy.getJSONObject("main").put(k, listed.get(k));
            }
            policy.put("appliClient", listed.get("appliClient"));
            JSONObject item = policy.getJSONObject("coverage").getJSONArray("itemList").getJSONObject(0);
            item.put("insuredIdvList", listed.get("insuredList"));
            JSONArray quoted = quote.getJSONObject("coverage").getJSONArray("itemList");
            for (String k : new String[]{"goodsCode", "planCode"}) {
                item.put(k, quoted != null && !quoted.isEmpty() && quoted.getJSONObject(0).get(k) != null ? quoted.getJSONObject(0).get(k) : item.get(k));
            }
        }
        return policy;
    }

    /**
     * A confirmed policy as the policy list shows it: the main, applicants and coverage of its quote (else of the
     * policy detail), its quoted insureds as the insured list, the first item's goods, the period as text, in force
     * (status 1), held by the confirming operator.
     */
    private static JSONObject listed(String policyNo, String proposalNo, String operator, JSONObject quote) {
        JSONObject asked = new JSONObject(true);
        asked.put("policyNo", policyNo);
        asked.put("proposalNo", proposalNo);
        JSONObject source = quote != null ? quote : policy(asked);
        JSONObject row = new JSONObject(true);
        row.putAll(source.getJSONObject("main"));
        row.put("policyNo", policyNo);
        row.put("policyStatus", "1");
        row.put("operateCode", operator);
        row.put("appliClient", source.get("appliClient"));
        JSONObject coverage = source.getJSONObject("coverage") == null ? new JSONObject(true) : source.getJSONObject("coverage");
        row.put("coverage", coverage);
        row.put("insuredList", coverage.get("insuredIdvList") != null ? coverage.get("insuredIdvList") : coverage.get("InsuredIdvList"));
        JSONArray items = coverage.getJSONArray("itemList");
        row.put("goodsCode", items == null || items.isEmpty() ? null : items.getJSONObject(0).getString("goodsCode"));
        SimpleDateFormat text = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        text.setTimeZone(java.util.TimeZone.getTimeZone("GMT+8"));
        for (String k : new String[]{"startDate", "endDate"}) {
            if (row.get(k + "Str") == null && row.getDate(k) != null) {
                row.put(k + "Str", text.format(row.getDate(k)));
            }
        }
        return row;
    }

    /** True when nothing is asked, or one of the rows carries the asked number (policyNo or identifyNumber). */
    private static boolean matches(String asked, List<?> rows) {
        return asked == null || asked.isEmpty() || rows != null && rows.stream().anyMatch(r -> r instanceof JSONObject
                && (asked.equals(((JSONObject) r).getString("policyNo")) || asked.equals(((JSONObject) r).getString("identifyNumber"))));
    }

    /** The asked page (pageIndex from 1, pageSize, default 50) of the rows under the list name, with the count. */
    private static void page(JSONObject body, String name, List<JSONObject> rows, JSONObject reqBody) {
        int size = reqBody.getInteger("pageSize") == null || reqBody.getInteger("pageSize") < 1 ? 50 : reqBody.getInteger("pageSize");
        int from = Math.min(rows.size(), (reqBody.getInteger("pageIndex") == null ? 0 : Math.max(0, reqBody.getInteger("pageIndex") - 1)) * size);
        body.put(name, new JSONArray(new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)))));
        body.put("count", rows.size());
        body.put("pageIndex", reqBody.getInteger("pageIndex"));
        body.put("pageSize", reqBody.getInteger("pageSize"));
    }

    /** [sum of item-kind gross premiums, sum of item-kind sums insured] over coverage.itemList[].itemKind[]. */
    private static BigDecimal[] itemSums(JSONObject quote) {
        BigDecimal premium = BigDecimal.ZERO;
        BigDecimal amount = BigDecimal.ZERO;
        JSONObject coverage = quote == null ? null : quote.getJSONObject("coverage");
        JSONArray items = coverage == null ? null : coverage.getJSONArray("itemList");
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                JSONArray kinds = items.getJSONObject(i).getJSONArray("itemKind");
                for (int j = 0; kinds != null && j < kinds.size(); j++) {
                    JSONObject kind = kinds.getJSONObject(j);
                    if (kind.getBigDecimal("grossPremium") != null) {
                        premium = premium.add(kind.getBigDecimal("grossPremium"));
                    }
                    if (kind.getBigDecimal("sumInsured") != null) {
                        amount = amount.add(kind.getBigDecimal("sumInsured"));
                    }
                }
            }
        }
        return new BigDecimal[]{premium.setScale(2, BigDecimal.ROUND_HALF_UP), amount.setScale(2, BigDecimal.ROUND_HALF_UP)};
    }

    // ---------------------------------------------------------------- claims family

    /** Claims registered here (claimRegist / claimsOpenBill / sdClaimOpenBill) by report number, as claimsQuery lists them
     * (claimsDetail answers them too). */
    private static final Map<String, JSONObject> REGISTERED_CLAIMS = new ConcurrentHashMap<>();

    private JSONObject claims(String key, JSONObject req) {
        JSONObject reqHead = req == null ? null : req.getJSONObject("head");
        JSONObject head = new JSONObject(true);
        head.put("transID", reqHead == null ? null : reqHead.getString("transID"));
        head.put("transType", reqHead == null ? null : reqHead.getString("transType"));
        head.put("reqParty", reqHead == null ? null : reqHead.getString("reqParty"));
        head.put("transTime", new Date());
        JSONObject reply = new JSONObject(true);
        reply.put("head", head);
        Object rb = req == null ? null : req.get("body");
        if (!(rb instanceof JSONObject)) {
            head.put("responseCode", "0");
            head.put("errorCode", "9999");
            head.put("errorMessage", "请求报文体为空");
            return reply;
        }
        JSONObject reqBody = (JSONObject) rb;
        // claimsDetail / claimsQuery wrap the query in body.claimQueryInfo
        JSONObject info = reqBody.get("claimQueryInfo") instanceof JSONObject ? reqBody.getJSONObject("claimQueryInfo") : reqBody;
        // success: responseCode "1" and no errorCode (the claims apps read any errorCode as a failure)
        head.put("responseCode", "1");
        head.put("errorMessage", "成功");
        JSONObject body = new JSONObject(true);
        for (String k : new String[]{"policyNo", "registNo", "reportNo", "claimNo", "caseNo", "reqPartyBizNo"}) {
            Object v = findString(info, k);
            if (v != null) {
                body.put(k, v);
            }
        }
        if ("claimsOpenBill".equals(key) || "sdClaimOpenBill".equals(key) || "claimRegist".equals(key)) {
            if (body.get("registNo") == null) {
                body.put("registNo", newNo("R"));
            }
            if (body.get("reportNo") == null) {
                body.put("reportNo", body.get("registNo"));
            }
            registerClaim(body.getString("registNo"), info);
        }
        JSONObject stored = "claimsDetail".equals(key) && info.get("registNo") != null ? REGISTERED_CLAIMS.get(info.getString("registNo")) : null;
        if (stored != null) {
            // a claim registered here, as the detail shows it: the report (regist.registInfo), damage result and status
            JSONObject registInfo = new JSONObject(true);
            for (String k : new String[]{"registNo", "reportType", "reportorPhone", "linkerName", "linkerPhone"}) {
                registInfo.put(k, stored.get(k));
            }
            registInfo.put("reportTime", stored.get("reportDate"));
            registInfo.put("consultationTime", stored.get("damageTime"));
            JSONObject regist = new JSONObject(true);
            regist.put("registInfo", registInfo);
            body.put("policyNo", stored.get("policyNo"));
            body.put("damageResult", stored.get("damageResult"));
            body.put("status", stored.get("status"));
            body.put("regist", regist);
        }
        if ("claimsQuery".equals(key)) {
            JSONArray found = new JSONArray();
            for (JSONObject claim : REGISTERED_CLAIMS.values()) {
                if ((info.get("registNo") != null || info.get("policyNo") != null)
                        && (info.get("registNo") == null || info.get("registNo").equals(claim.get("registNo")))
                        && (info.get("policyNo") == null || info.get("policyNo").equals(claim.get("policyNo")))) {
                    found.add(claim);
                }
            }
            int pageSize = info.getIntValue("pageSize");
            body.put("claimList", new JSONArray());
            body.put("claimInfoList", pageSize > 0 && found.size() > pageSize ? new JSONArray(found.subList(0, pageSize)) : found);
            body.put("totalCount", found.size());
        }
        reply.put("body", body);
        return reply;
    }

    /** Remembers a reported claim as the claim list shows it: reported now, status 00 (reported), nothing handled or paid yet. */
    private static void registerClaim(String registNo, JSONObject reported) {
        JSONObject claim = new JSONObject(true);
        claim.put("registNo", registNo);
        for (String k : new String[]{"policyNo", "damageTime", "damageResult", "damageCode", "damageAddress", "reportType",
                "reportorPhone", "linkerName", "linkerPhone", "reportedLoss"}) {
            claim.put(k, reported.get(k));
        }
        claim.put("reportDate", new Date());
        claim.put("status", "00");
        claim.put("disposeInfoList", new JSONArray());
        claim.put("underWriteInfoList", new JSONArray());
        claim.put("payPersonInfoList", new JSONArray());
        REGISTERED_CLAIMS.put(registNo, claim);
    }

    /** The value of a string field named k in o or in any object nested in o (first found). */
    private static String findString(JSONObject o, String k) {
        if (o.get(k) instanceof String) {
            return o.getString(k);
        }
        for (Object v : o.values()) {
            if (v instanceof JSONObject) {
                String s = findString((JSONObject) v, k);
                if (s != null) {
                    return s;
                }
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- ECIF

    private JSONObject ecif(String key, JSONObject req) {
        JSONObject reply = new JSONObject(true);
        if (req == null || req.isEmpty()) {
            reply.put("code", "9999");
            reply.put("message", "查询条件为空");
            return reply;
        }
        reply.put("code", "0000");
        reply.put("message", "成功");
        JSONArray data = new JSONArray();
        JSONObject row = new JSONObject(true);
        String custNo = req.getString("custNo") == null ? newNo("C") : req.getString("custNo");
        switch (key) {
            case "queryPolicyList": {
                Date now = new Date();
                row.put("policyNo", req.getString("policyNo") == null ? newNo("P") : req.getString("policyNo"));
                row.put("insuredName", req.getString("insuredName"));
                row.put("riskCode", "0101");
                row.put("riskName", "意外险");
                row.put("policySts", "1");
                row.put("policyStartDate", new Date(now.getTime() - 86400000L * 30));
                row.put("policyEndDate", new Date(now.getTime() + 86400000L * 335));
                row.put("sumPremiums", new BigDecimal("100.00"));
                row.put("custSource", "1");
                break;
            }
            case "queryClaimList":
                row.put("registrationNo", req.getString("registrationNo") == null ? newNo("R") : req.getString("registrationNo"));
                row.put("reportNo", row.get("registrationNo"));
                row.put("policyNo", req.getString("policyNo"));
                row.put("claimAmt", new BigDecimal("0.00"));
                row.put("claimSts", "1");
                row.put("custSource", "1");
                JSONObject insured = new JSONObject(true);
                insured.put("insureName", req.getString("insuredName") == null ? "被保险人" : req.getString("insuredName"));
                insured.put("mobile1", "13800000000");
                row.put("insurePerInfoList", new JSONArray(Arrays.asList((Object) insured)));
                break;
            default:
                // customer list / detail: the customer the query names
                row.put("custNo", custNo);
                row.put("insuredName", req.getString("insuredName"));
                row.put("custName", req.getString("insuredName"));
                row.put("identifyNumber", req.getString("identifyNumber") == null ? req.getString("cardtNo") : req.getString("identifyNumber"));
                row.put("identifyType", req.getString("identifyType") == null ? "01" : req.getString("identifyType"));
                row.put("customerId", custNo);
                row.put("cardtNo", req.getString("cardtNo"));
                row.put("passPortNo", req.getString("passPortNo"));
                row.put("sex", req.getString("sex"));
                row.put("mobile", req.getString("phone1"));
        }
        data.add(row);
        reply.put("data", data);
        return reply;
    }

    // ---------------------------------------------------------------- sales

    private JSONObject sales(String key, JSONObject req) {
        JSONObject reply = new JSONObject(true);
        JSONObject head = new JSONObject(true);
        reply.put("head", head);
        if (req == null || req.isEmpty()) {
            head.put("appCode", "C10006");
            head.put("appMessage", "请求报文为空");
            reply.put("code", "C10006");
            reply.put("errorMsg", "请求报文为空");
            return reply;
        }
        head.put("appCode", "0000");
        head.put("appMessage", "成功");
        head.put("status", 1);
        reply.put("code", "0000");
        reply.put("status", "1");
        if ("commissionQuery".equals(key)) {
            JSONObject agent = new JSONObject(true);
            agent.put("agentCode", req.getString("agentCode") == null ? "AG" + req.getString("comCode") : req.getString("agentCode"));
            agent.put("agentName", "代理人" + agent.getString("agentCode"));
            agent.put("branchCode", req.getString("comCode"));
            agent.put("agreementCode", "AGR" + req.getString("planCode"));
            agent.put("feeType", "1");
            agent.put("commRate", 10);
            agent.put("giveType", "0"); // not a gift policy
            agent.put("agreementLimitRate", 30);
            agent.put("bdInfo", JSON.parseObject("{\"bdCode\":\"BD001\",\"bdName\":\"业务员\",\"bdProfitCode\":\"PC001\","
                    + "\"bdProfitName\":\"利润中心\",\"bdTeamCode\":\"TM001\",\"bdTeamName\":\"团队\"}"));
            JSONArray data = new JSONArray();
            data.add(agent);
            reply.put("data", data);
        } else if ("channelDetail".equals(key)) {
            JSONObject body = new JSONObject(true);
            body.put("allowRetreat", "1");
            body.put("channelCode", req.getString("channelCode"));
            reply.put("body", body);
        }
        return reply;
    }
}
