/*
 * HTTP endpoint under /mongodbManagerJob that deletes MongoDB data older than a creation-time
 * threshold through MongoDBUtil and replies with a plain text message. It chooses between clearing
 * all collections, a typed deletion and an untyped deletion. A log record is saved through
 * LogService only when deletion throws; success just returns the message.
 */
package cn.com.daltator.opm.util.mongodb;

import cn.com.daltator.opm.api.bean.log.LogVo;
import cn.com.daltator.opm.log.service.LogService;
import cn.com.daltator.opm.util.LogInfoUtil;

import java.util.Date;

import javax.annotation.Resource;

import org.apache.http.impl.cookie.DateUtils;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * mongodb 管理控制器
 */
@Controller
@RequestMapping("/mongodbManagerJob")
public class MongodbManagerJob {

    /**
     * Used only on the failure path to save the error log record.
     */
    @Resource
    private LogService sysLogService;

    /**
     * 按创建时间删除过期数据
     *
     * @param collectionName 集合名称
     * @param type           删除类型
     * @param min            时间阈值
     * @return
     */
    @RequestMapping("/exec")
    @ResponseBody
    public String exec(@RequestParam("collectionName") String collectionName,
                       @RequestParam(value = "type", required = false) String type,
                       @RequestParam(value = "min") Long min) {
        LogVo sysLog = new LogVo();
        sysLog.setModuleName("清除过期缓存mongodb");
        sysLog.setType("系统");
        sysLog.setCreateTime(DateUtils.formatDate(new Date()));
        try {
            // "ALLCOLLECTION" clears every collection and ignores both type and min.
            if (collectionName != null && collectionName.equals("ALLCOLLECTION")) {
                MongoDBUtil.delAllcollectionByCreateTime();
            } else {
                // An empty type or the literal text "null" counts as no type and selects the
                // untyped deletion.
                if (type != null && !"".equals(type) && !"null".equals(type)) {
                    MongoDBUtil.delByCreateTime(collectionName, min.longValue(), type);
                } else {
                    MongoDBUtil.delByCreateTime(collectionName, min.longValue());
                }
            }
        } catch (Exception e) {
            sysLog.setContent("清除过期缓存mongodb出错--collectionName = " + collectionName + "type = " + type + "min = " + min);
            LogInfoUtil.error(getClass(), null, sysLog.getContent(), e);
            // A failure to save the log is only printed, so the caller still receives the error
            // message.
            try {
                sysLogService.save(sysLog);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            return sysLog.getContent();
        }
        // The success message is returned but not saved.
        sysLog.setContent("任务执行成功--collectionName = " + collectionName + "type = " + type + "min = " + min);

        return sysLog.getContent();
    }
}
