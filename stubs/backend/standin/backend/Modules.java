/*
 * Part of the backend stand-in: every module of the backend, started with it.
 */
package standin.backend;

class Modules {
    static void registerAll(Backend backend) {
        new ChatModule(backend);
        new ContactModule(backend);
        new GroupModule(backend);
        new WalletModule(backend);
        new GroupWalletModule(backend);
        new RedPackModule(backend);
        new WelfareModule(backend);
        new CircleModule(backend);
        new WishModule(backend);
        new AdvertModule(backend);
        new ProfileModule(backend);
        new MapModule(backend);
    }
}
