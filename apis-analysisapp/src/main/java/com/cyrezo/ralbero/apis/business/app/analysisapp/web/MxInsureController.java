/*
 * Serves six POST endpoints under /TGW for group orders, insured people and sums insured, each
 * authenticated by the handler class named in its RequiredAuth annotation. Every endpoint runs the
 * same chain against the shared MxInsureBusinessUtil bean: a repeat-request check, then
 * verification, then (for the four adding or creating endpoints) execution, then saving the
 * request with its reply. A non-empty repeat result is returned as success at once, and a
 * non-empty verification result is returned unchanged as the reply. Any exception from any step is
 * logged and turned into a failure with ERR_B110001.
 */
package com.cyrezo.ralbero.apis.business.app.analysisapp.web;

import cn.hutool.core.date.TimeInterval;
import cn.hutool.core.util.ObjectUtil;

import com.cyrezo.ralbero.apis.business.app.analysisapp.annotation.RequiredAuth;
import com.cyrezo.ralbero.apis.business.app.analysisapp.hanlder.impl.MeiXinAuthHandler;
import com.cyrezo.ralbero.apis.business.app.analysisapp.hanlder.impl.MeiXinYqAuthHandler;
import com.cyrezo.ralbero.apis.business.app.analysisapp.rest.req.MXSubInsuredOrderRequest;
import com.cyrezo.ralbero.apis.business.app.analysisapp.rest.req.MeiXinRequest;
import com.cyrezo.ralbero.apis.business.app.analysisapp.rest.req.MxAddInsuredAmountRequest;
import com.cyrezo.ralbero.apis.business.app.analysisapp.rest.req.MxAddInsuredOrderRequest;
import com.cyrezo.ralbero.apis.business.app.analysisapp.rest.req.MxCreateGroupOrderRequest;
import com.cyrezo.ralbero.apis.business.app.analysisapp.rest.req.MxSubInsuredAmountRequest;
import com.cyrezo.ralbero.apis.business.app.analysisapp.rest.req.MxYqAddInsuredOrderRequest;
import com.cyrezo.ralbero.apis.business.app.analysisapp.rest.resp.MeiXinResponse;
import com.cyrezo.ralbero.apis.business.app.analysisapp.rest.resp.MxAddSumInsuredResponse;
import com.cyrezo.ralbero.apis.business.app.analysisapp.rest.resp.MxCommonInsureResponse;
import com.cyrezo.ralbero.apis.business.app.analysisapp.util.MxInsureBusinessUtil;
import com.cyrezo.ralbero.apis.constants.AnalysisErrorCodeEnum;

import java.time.LocalDateTime;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Slf4j
@RestController
@RequestMapping("/TGW")
public class MxInsureController {
  /**
   * The only collaborator and the only shared state; all checking, calling out and saving happens
   * in it, so these methods just order the calls and choose the reply.
   */
  @Autowired private MxInsureBusinessUtil mxInsureBusinessUtil;

  /**
   * 创建团单
   */
  @PostMapping("/MX-CreateGroupOrder")
  @RequiredAuth(authHandler = MeiXinAuthHandler.class)
  public MeiXinResponse<MxCommonInsureResponse> createGroupOrder(
      @Validated @RequestBody MeiXinRequest<MxCreateGroupOrderRequest> request) {
    // Each path below assigns this or keeps the verification reply, so the method returns whatever
    // the last reached step produced.
    MeiXinResponse<MxCommonInsureResponse> resp = null;
    try {
      // The hutool timer starts at construction; each intervalRestart() returns the milliseconds
      // since the last start and resets, so every log line times one stage alone.
      TimeInterval timeInterval =new TimeInterval();
      // 幂等性校验
      MxCommonInsureResponse mxCommonInsureResponse = mxInsureBusinessUtil.judgeIsRepeatRequest(request);
      log.warn("镁信创建团单幂等性校验用时：{}",timeInterval.intervalRestart());

      // For a plain object, ObjectUtil.isNotEmpty is just a non-null check.
      if (ObjectUtil.isNotEmpty(mxCommonInsureResponse)) {
        resp = MeiXinResponse.success(mxCommonInsureResponse);
      } else {
        // 正常流程
        // 校验
        resp = mxInsureBusinessUtil.verifyCreateGroupOrderRequest(request);
        log.warn("镁信创建团单校验总用时：{}",timeInterval.intervalRestart());
        // Only a request that passed verification reaches execution.
        if (ObjectUtil.isEmpty(resp)) {
          // 执行 发送第三方请求, 保存数据
          mxCommonInsureResponse =
                  mxInsureBusinessUtil.executeCreateGroupOrder(request);
          // A null result from execution is treated as failure: the reply is ERR_B110001 and
          // nothing is saved.
          if (ObjectUtil.isNotEmpty(mxCommonInsureResponse)) {
            resp = MeiXinResponse.success(mxCommonInsureResponse);
            // 保存数据
            LocalDateTime responseTime = LocalDateTime.now();
            // Restarting here throws away the execution time, so the next log line measures saving
            // alone.
            timeInterval.intervalRestart();

            // Runs after the success reply is built so it can be stored with the request and the
            // captured time; if saving throws, the catch replaces that success with ERR_B110001
            // even though execution already completed.
            mxInsureBusinessUtil.saveMxCreateGroupOrder(request, resp, responseTime);

            log.warn("镁信创建团单保存数据总用时：{}",timeInterval.intervalRestart());

          } else {
            // Same error code as the exception path, so a caller cannot tell an empty execution
            // result from a thrown error.
            resp = MeiXinResponse.fail(AnalysisErrorCodeEnum.ERR_B110001);
          }
        }
      }
    } catch (Exception e) {
      // Covers every step, including the repeat check and the save.
      log.error("镁信调用创建团单接口出错,", e);
      resp = MeiXinResponse.fail(AnalysisErrorCodeEnum.ERR_B110001);
    }
    return resp;
  }

  /**
   * 批增被保人
   */
  @PostMapping("/MX-AddInsuredOrder")
  @RequiredAuth(authHandler = MeiXinAuthHandler.class)
  public MeiXinResponse<MxCommonInsureResponse> addInsuredOrder(
      @Validated @RequestBody MeiXinRequest<MxAddInsuredOrderRequest> request) {
    // Same chain as group order creation, using the add-insured variants of each step.
    MeiXinResponse<MxCommonInsureResponse> resp = null;
    try {
      TimeInterval timeInterval =new TimeInterval();
      // 幂等性校验
      MxCommonInsureResponse mxCommonInsureResponse = mxInsureBusinessUtil.judgeAddInsuredOrderIsRepeatRequest(request);
      log.warn("镁信批增被保人幂等性校验用时：{}",timeInterval.intervalRestart());

      if (ObjectUtil.isNotEmpty(mxCommonInsureResponse)) {
        resp = MeiXinResponse.success(mxCommonInsureResponse);
      } else {
        // 正常流程
        // 校验
        resp = mxInsureBusinessUtil.verifyAddInsuredOrderRequest(request);
        log.warn("镁信批增被保人校验总用时：{}",timeInterval.intervalRestart());
        // A non-empty verification reply skips execution and saving entirely.
        if (ObjectUtil.isEmpty(resp)) {
          // 执行 发送第三方请求, 保存数据
          mxCommonInsureResponse =
                  mxInsureBusinessUtil.executeAddInsuredOrder(request);
          // An empty execution result produces the shared failure code with no save.
          if (ObjectUtil.isNotEmpty(mxCommonInsureResponse)) {
            resp = MeiXinResponse.success(mxCommonInsureResponse);
            // 保存数据
            LocalDateTime responseTime = LocalDateTime.now();
            timeInterval.intervalRestart();

            // Saving happens only for a fresh, verified and successfully executed request; repeats
            // and rejections are never stored.
            mxInsureBusinessUtil.saveMxAddInsuredOrder(request, resp, responseTime);
            log.warn("镁信批增被保人保存数据总用时：{}",timeInterval.intervalRestart());
          } else {
            resp = MeiXinResponse.fail(AnalysisErrorCodeEnum.ERR_B110001);
          }
        }
      }
    } catch (Exception e) {
      log.error("镁信调用批增被保人接口出错,", e);
      resp = MeiXinResponse.fail(AnalysisErrorCodeEnum.ERR_B110001);
    }
    return resp;
  }

  /**
   * 批增保额
   */
  @PostMapping("/MX-AddSumInsuredOrder")
  @RequiredAuth(authHandler = MeiXinAuthHandler.class)
  public MeiXinResponse<MxAddSumInsuredResponse> addSumInsuredOrder(
      @Validated @RequestBody MeiXinRequest<MxAddInsuredAmountRequest> request) {
    // Typed to MxAddSumInsuredResponse rather than the common response, so the replayed, executed
    // and saved replies all carry that type.
    MeiXinResponse<MxAddSumInsuredResponse> resp = null;
    try {
      TimeInterval timeInterval =new TimeInterval();
      // 幂等性校验
      MxAddSumInsuredResponse mxAddSumInsuredResponse = mxInsureBusinessUtil.judgeAddSumInsuredOrderIsRepeatRequest(request);
      log.warn("镁信批增保额幂等性校验用时：{}",timeInterval.intervalRestart());

      if (ObjectUtil.isNotEmpty(mxAddSumInsuredResponse)) {
        resp = MeiXinResponse.success(mxAddSumInsuredResponse);
      } else {
        // 正常流程
        // 校验
        resp = mxInsureBusinessUtil.verifyAddSumInsuredOrderRequest(request);
        log.warn("镁信批增保额校验总用时：{}",timeInterval.intervalRestart());
        // Proceeds only when verification returned nothing.
        if (ObjectUtil.isEmpty(resp)) {
          // 执行 发送第三方请求, 保存数据
          mxAddSumInsuredResponse = mxInsureBusinessUtil.executeAddSumInsuredOrder(request);
          // A null execution result falls to ERR_B110001 and skips saving.
          if (ObjectUtil.isNotEmpty(mxAddSumInsuredResponse)) {
            resp = MeiXinResponse.success(mxAddSumInsuredResponse);
            // 保存数据
            LocalDateTime responseTime = LocalDateTime.now();
            timeInterval.intervalRestart();
            // Saving exceptions land in the catch and override the success reply.
            mxInsureBusinessUtil.saveMxAddSumInsuredOrder(request, resp, responseTime);
            log.warn("镁信批增保额保存数据总用时：{}",timeInterval.intervalRestart());
          } else {
            resp = MeiXinResponse.fail(AnalysisErrorCodeEnum.ERR_B110001);
          }
        }
      }
    } catch (Exception e) {
      log.error("镁信调用批增保额接口出错,", e);
      resp = MeiXinResponse.fail(AnalysisErrorCodeEnum.ERR_B110001);
    }
    return resp;
  }

  /**
   * 药企批增被保人
   */
  @PostMapping("/MX-YQAddInsuredOrder")
  @RequiredAuth(authHandler = MeiXinYqAuthHandler.class)
  public MeiXinResponse<MxCommonInsureResponse> yqAddInsuredOrder(
      @Validated @RequestBody MeiXinRequest<MxYqAddInsuredOrderRequest> request) {
    // Same chain, but the mapping is guarded by MeiXinYqAuthHandler instead of MeiXinAuthHandler.
    MeiXinResponse<MxCommonInsureResponse> resp = null;
    try {
      TimeInterval timeInterval =new TimeInterval();
      // 幂等性校验
      MxCommonInsureResponse mxCommonInsureResponse = mxInsureBusinessUtil.judgeYqAddInsuredOrderIsRepeatRequest(request);
      log.warn("药企批增被保人幂等性校验用时：{}",timeInterval.intervalRestart());

      if (ObjectUtil.isNotEmpty(mxCommonInsureResponse)) {
        resp = MeiXinResponse.success(mxCommonInsureResponse);
      } else {
        // 正常流程
        // 校验
        resp = mxInsureBusinessUtil.verifyYqAddInsuredOrderRequest(request);
        log.warn("药企批增被保人校验总用时：{}",timeInterval.intervalRestart());
        // Only a verified request is executed.
        if (ObjectUtil.isEmpty(resp)) {
          // 执行 发送第三方请求, 保存数据
          mxCommonInsureResponse =
              mxInsureBusinessUtil.executeYqAddInsuredOrder(request);
          // A null execution result yields ERR_B110001 with nothing saved.
          if (ObjectUtil.isNotEmpty(mxCommonInsureResponse)) {
            resp = MeiXinResponse.success(mxCommonInsureResponse);
            // 保存数据
            LocalDateTime responseTime = LocalDateTime.now();
            timeInterval.intervalRestart();

            // Stores the request with the success reply and the time captured just before.
            mxInsureBusinessUtil.saveMxYqAddInsuredOrder(request, resp, responseTime);
            log.warn("药企批增被保人保存数据总用时：{}",timeInterval.intervalRestart());
          } else {
            resp = MeiXinResponse.fail(AnalysisErrorCodeEnum.ERR_B110001);
          }
        }
      }
    } catch (Exception e) {
      log.error("镁信药企调用创建团单接口出错,", e);
      resp = MeiXinResponse.fail(AnalysisErrorCodeEnum.ERR_B110001);
    }
    return resp;
  }

  /**
   * 镁信药康付批减被保人
   */
  @PostMapping("/MX-SubInsuredOrder")
  @RequiredAuth(authHandler = MeiXinAuthHandler.class)
  public MeiXinResponse<Object> mxSubInsuredOrder(
      @Validated @RequestBody MeiXinRequest<MXSubInsuredOrderRequest> request) {
    // Typed to Object because this endpoint returns no business data on a fresh success.
    MeiXinResponse<Object> resp = null;
    try {
      TimeInterval timeInterval =new TimeInterval();
      // 幂等性校验
      Object mxSubInsuredResponse = mxInsureBusinessUtil.judgeSubInsuredOrderIsRepeatRequest(request);
      log.warn("镁信药康付批减被保人幂等性校验用时：{}",timeInterval.intervalRestart());
      if (ObjectUtil.isNotEmpty(mxSubInsuredResponse)) {
        resp = MeiXinResponse.success(mxSubInsuredResponse);
      } else {
        // 正常流程
        // 校验
        resp = mxInsureBusinessUtil.verifyMxSubInsuredOrderRequest(request);
        log.warn("镁信药康付批减被保人校验总用时：{}",timeInterval.intervalRestart());
        // There is no execution step here: passing verification alone counts as success.
        if (ObjectUtil.isEmpty(resp)) {
          // The success reply carries an empty Object and is built before saving so the saved
          // record includes it.
          resp = MeiXinResponse.success(new Object());
          // 保存
          LocalDateTime responseTime = LocalDateTime.now();
          timeInterval.intervalRestart();
          // If this throws, the caller gets ERR_B110001 instead of the success just built.
          mxInsureBusinessUtil.saveMxSubInsuredOrder(request, resp, responseTime);
          log.warn("镁信药康付批减被保人保存数据总用时：{}",timeInterval.intervalRestart());

        }
      }
    } catch (Exception e) {
      log.error("镁信药康付调用批减被保人接口出错,", e);
      resp = MeiXinResponse.fail(AnalysisErrorCodeEnum.ERR_B110001);
    }
    return resp;
  }
  /**
   * 镁信药康付批减保额
   */
  @PostMapping("/MX-SubSumInsuredOrder")
  @RequiredAuth(authHandler = MeiXinAuthHandler.class)
  public MeiXinResponse<Object> subSumInsuredOrder(
      @Validated @RequestBody MeiXinRequest<MxSubInsuredAmountRequest> request) {
    // Follows the same shortened chain as the insured-person decrease: repeat check, verification,
    // then save with no execution.
    MeiXinResponse<Object> resp = null;
    try {
      TimeInterval timeInterval =new TimeInterval();
      // 幂等性校验
      Object mxSubSumInsuredResponse = mxInsureBusinessUtil.judgeSubSumInsuredOrderIsRepeatRequest(request);
      log.warn("镁信药康付批减保额幂等性校验用时：{}",timeInterval.intervalRestart());
      if (ObjectUtil.isNotEmpty(mxSubSumInsuredResponse)) {
        resp = MeiXinResponse.success(mxSubSumInsuredResponse);
      } else {
        // 正常流程
        // 校验
        resp = mxInsureBusinessUtil.verifyMxSubSumInsuredOrderRequest(request);
        log.warn("镁信药康付批减保额校验总用时：{}",timeInterval.intervalRestart());
        // Passing verification is enough for success; nothing is sent onward before saving.
        if (ObjectUtil.isEmpty(resp)) {
          // The empty Object body is the whole success payload and is what gets stored.
          resp = MeiXinResponse.success(new Object());
          // 保存
          LocalDateTime responseTime = LocalDateTime.now();
          timeInterval.intervalRestart();

          // Saved with the capture time; a thrown exception turns the reply into ERR_B110001.
          mxInsureBusinessUtil.saveMxSubSumInsuredOrder(request, resp, responseTime);
          log.warn("镁信药康付批减保额保存数据总用时：{}",timeInterval.intervalRestart());


        }
      }
    } catch (Exception e) {
      log.error("镁信药康付调用批减保额接口出错,", e);
      // Every exception, whatever its step, maps to this single code.
      resp = MeiXinResponse.fail(AnalysisErrorCodeEnum.ERR_B110001);
    }
    return resp;
  }
}
