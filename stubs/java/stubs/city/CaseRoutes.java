/*
 * Part of the city backend stand-in (CityServer): case reporting, drafts, uploaded files and the case workflow.
 */
package stubs.city;

final class CaseRoutes {

    CaseRoutes(CityServer server) {
    }
}
