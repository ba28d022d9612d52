/*
 * Stand-in for the Alibaba trade SDK's AlibcConfigService: its config names the Taobao login and logout URLs.
 */
package com.alibaba.alibcprotocol.route.config;

import com.alibaba.alibcprotocol.route.model.BizPatternDO;

import java.util.Arrays;
import java.util.List;

public class AlibcConfigService {

    private static final AlibcConfigService INSTANCE = new AlibcConfigService();

    private final Config config = new Config();

    public static AlibcConfigService getInstance() {
        return INSTANCE;
    }

    public Config getConfig() {
        return config;
    }

    public static class Config {
        private final List<BizPatternDO> bizPattern = Arrays.asList(
                new BizPatternDO("login", "^https?://login\\.m\\.(taobao|tmall)\\.com/login\\.htm.*"),
                new BizPatternDO("logout", "^https?://login\\.m\\.(taobao|tmall)\\.com/logout\\.htm.*"));

        public List<BizPatternDO> getBizPattern() {
            return bizPattern;
        }
    }
}
