/*
 * Part of the city backend stand-in (CityServer): patrol points and patrol runs.
 */
package stubs.city;

final class PatrolRoutes {

    PatrolRoutes(CityServer server) {
    }
}
