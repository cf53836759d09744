/*
 * Builds a LogOutOtkService client from the shared NetworkModule for whatever base address the
 * caller passes in.
 */
package velvitro.reader.logOut.model.network;

import velvitro.reader.utils.network.NetworkModule;

public class ProviderLogOutService {

	final NetworkModule networkModule = NetworkModule.instance();

	public LogOutOtkService providerLogoutNetworkService(String ip) {
		return this.networkModule.provideCall(ip)
				.create(LogOutOtkService.class);
	}
}
