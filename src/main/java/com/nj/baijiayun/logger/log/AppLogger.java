package com.nj.baijiayun.logger.log;

/**
 * The same log under the package the module_common files import it from.
 */
public class AppLogger extends com.nj.baijiayun.logger.core.AppLogger {
}
