package com.lv.imanara.core.maapi.result;

import org.simpleframework.xml.Root;

/**
 * インストールIDの再発行（method=rewrite_install_id）の応答
 */
@Root(name = "response", strict = false)
public class MaBaasApiRewriteInstallIdResult extends MaBaasApiBaseResult {
}
