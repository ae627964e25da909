/*
 * Merges the HTTP client protocol interfaces into one type, so a single object exposes
 * configuration, account, device and the other request groups.
 */
package sdk.api;

import com.v2.clhttpclient.api.interfaces.IBaseConfig;
import com.v2.clhttpclient.api.protocol.account.IAccount;
import com.v2.clhttpclient.api.protocol.common.ICommon;
import com.v2.clhttpclient.api.protocol.device.IDevice;
import com.v2.clhttpclient.api.protocol.fd.IFd;
import com.v2.clhttpclient.api.protocol.fr.IFr;
import com.v2.clhttpclient.api.protocol.industry.IIndustry;
import com.v2.clhttpclient.api.protocol.manager.IManager;
import com.v2.clhttpclient.api.protocol.notification.INotification;
import com.v2.clhttpclient.api.protocol.operation.IOperation;
import com.v2.clhttpclient.api.protocol.purchase.IPurchase;
import com.v2.clhttpclient.api.protocol.smb.ISmb;
import com.v2.clhttpclient.api.protocol.vis.IVis;
import com.v2.settings.protocol.ISettings;

/**
 * Declares no methods of its own; every method comes from the extended interfaces and is resolved
 * by signature in ApiProxy.invoke.
 */
public interface ClientApi extends
        IBaseConfig,
        IAccount,
        ICommon,
        IDevice,
        IFr,
        INotification,
        IOperation,
        IPurchase,
        ISettings,
        ISmb,
        IVis,
        IFd,
        IIndustry,
        IManager{
}
