/*
 * Part of the city backend stand-in (CityServer): the profile, avatar, password and app version.
 */
package stubs.city;

final class MineRoutes {

    MineRoutes(CityServer server) {
    }
}
