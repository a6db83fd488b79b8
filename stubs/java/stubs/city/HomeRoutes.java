/*
 * Part of the city backend stand-in (CityServer): the home screen's notepad, quick-report shortcuts and the case property/category lists.
 */
package stubs.city;

final class HomeRoutes {

    HomeRoutes(CityServer server) {
    }
}
