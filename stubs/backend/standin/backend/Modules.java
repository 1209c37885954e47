/*
 * Part of the backend stand-in: every module of the backend, started with it.
 */
package standin.backend;

class Modules {
    static void registerAll(Backend backend) {
        new ChatModule(backend);
        new MapModule(backend);
    }
}
